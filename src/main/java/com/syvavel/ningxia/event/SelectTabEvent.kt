package com.syvavel.ningxia.event

/**
 * 主页切换标签（index / mine / jumpLogin）。
 */
class SelectTabEvent(var message: String)
