package com.syvavel.ningxia.event

/**
 * WebSocket 收到的一条消息（JSON 文本）。
 */
class MessageEvent(var message: String?)
