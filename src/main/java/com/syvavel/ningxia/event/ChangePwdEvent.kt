package com.syvavel.ningxia.event

/**
 * 密码或手机号已修改。
 */
class ChangePwdEvent(var message: String)
