package com.syvavel.ningxia.event

/**
 * 微信支付结果（success 为成功）。
 */
class WeChatPayStateEvent(var message: String)
