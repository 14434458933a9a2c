package com.syvavel.ningxia.event

/**
 * 待缴费相关的通知（daijiaofei / chenggong）。
 */
class DaijiaofeiEvent(var message: String)
