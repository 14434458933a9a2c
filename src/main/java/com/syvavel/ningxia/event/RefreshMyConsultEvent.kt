package com.syvavel.ningxia.event

/**
 * 刷新我的咨询。
 */
class RefreshMyConsultEvent(var message: String)
