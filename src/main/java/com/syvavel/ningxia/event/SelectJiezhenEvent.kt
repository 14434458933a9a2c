package com.syvavel.ningxia.event

/**
 * 问诊页切到某一栏（jiezhen / mbyf / guahao）。
 */
class SelectJiezhenEvent(var message: String)
