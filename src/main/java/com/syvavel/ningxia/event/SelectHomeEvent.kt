package com.syvavel.ningxia.event

/**
 * 切换就诊人（qh）；index 说明从哪里切换（1 医保，2 就诊人管理）。
 */
class SelectHomeEvent(var message: String, var index: Int)
