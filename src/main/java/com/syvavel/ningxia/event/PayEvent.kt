package com.syvavel.ningxia.event

/**
 * 缴费完成。
 */
class PayEvent(var message: String)
