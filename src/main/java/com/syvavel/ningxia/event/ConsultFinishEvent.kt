package com.syvavel.ningxia.event

/**
 * 咨询提交完成，关闭咨询流程的页面。
 */
class ConsultFinishEvent(var message: String)
