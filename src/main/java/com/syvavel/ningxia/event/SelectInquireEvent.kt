package com.syvavel.ningxia.event

/**
 * 主页切到问诊页的某一栏（guahao / wenzhen）。
 */
class SelectInquireEvent(var message: String)
