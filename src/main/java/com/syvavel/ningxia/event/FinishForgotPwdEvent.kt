package com.syvavel.ningxia.event

/**
 * 找回密码完成，关闭第一步页面。
 */
class FinishForgotPwdEvent(var message: String)
