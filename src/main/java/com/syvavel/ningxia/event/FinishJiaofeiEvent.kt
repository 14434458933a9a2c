package com.syvavel.ningxia.event

/**
 * 缴费流程结束（finishJF），关闭途经的页面。
 */
class FinishJiaofeiEvent(var message: String)
