/*
 * Incoming envelope: type as text, plus a nullable MsgBean with avatar, content, business flow and
 * a Long timestamp.
 */
package com.syvavel.ningxia.bean

/**
 * WebSocket 收到的消息：type 为消息类型，msg 为内容。
 */
class MessageBean {
    var type: String? = null
    var msg: MsgBean? = null

    class MsgBean {
        var avatar: String? = null
        var content: String? = null
        var timestamp: Long = 0
        var businessFlow: String? = null
    }
}
