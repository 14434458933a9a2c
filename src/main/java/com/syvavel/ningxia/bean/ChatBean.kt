/*
 * Outgoing chat payload in two nullable parts: ToBean names the recipient by avatar, id, name and
 * type, and MineBean holds sender fields, content, business identifiers, a mine flag defaulting to
 * false and a Long timestamp defaulting to 0.
 */
package com.syvavel.ningxia.bean

/**
 * 通过 WebSocket 发出的聊天消息：to 为接收方（医生），mine 为发送方与内容。
 */
class ChatBean {
    var to: ToBean? = null
    var mine: MineBean? = null

    class ToBean {
        var avatar: String? = null
        var id: String? = null
        var name: String? = null
        var type: String? = null
    }

    class MineBean {
        var avatar: String? = null
        var content: String? = null
        var type: String? = null
        var messageId: String? = null
        var id: String? = null
        var mine = false
        var name: String? = null
        var times: String? = null
        var timestamp: Long = 0
        var businessType: String? = null
        var businessFlow: String? = null
        var scheduleFlow: String? = null
    }
}
