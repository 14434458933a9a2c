package com.syvavel.ningxia.event

/**
 * 收货地址变了，刷新地址列表。
 */
class RefreshAddressEvent(var message: String)
