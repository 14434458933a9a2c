package com.syvavel.ningxia.event

/**
 * 登录后登录 IM（imlogin）。
 */
class IMEvent(var message: String)
