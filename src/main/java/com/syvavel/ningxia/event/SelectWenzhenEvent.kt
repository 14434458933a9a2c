package com.syvavel.ningxia.event

/**
 * 主页切到问诊（wenzhen / mbyf）。
 */
class SelectWenzhenEvent(var message: String)
