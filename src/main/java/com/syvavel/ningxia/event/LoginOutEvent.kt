package com.syvavel.ningxia.event

/**
 * 需要重新登录（relogin）。
 */
class LoginOutEvent(var message: String)
