package com.syvavel.ningxia.event

/**
 * 挂号流程结束，关闭途经的页面。
 */
class FinishEvent(var message: String)
