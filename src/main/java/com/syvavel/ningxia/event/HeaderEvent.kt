package com.syvavel.ningxia.event

/**
 * 登录状态变了，刷新头像等信息。
 */
class HeaderEvent(var message: String)
