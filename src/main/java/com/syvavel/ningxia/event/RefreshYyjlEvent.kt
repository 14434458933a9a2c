package com.syvavel.ningxia.event

/**
 * 刷新预约记录。
 */
class RefreshYyjlEvent(var message: String)
