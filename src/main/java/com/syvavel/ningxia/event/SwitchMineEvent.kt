package com.syvavel.ningxia.event

/**
 * 主页切到我的（switchMy）。
 */
class SwitchMineEvent(var message: String)
