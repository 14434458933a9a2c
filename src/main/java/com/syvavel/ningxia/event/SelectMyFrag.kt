package com.syvavel.ningxia.event

/**
 * 主页切到我的页面（mine / yibao）。
 */
class SelectMyFrag(var message: String)
