/*
 * History response using code and msg instead of rspCode; each DataBean is one message with text
 * fields and a Long timestamp defaulting to 0.
 */
package com.syvavel.ningxia.bean

/**
 * 聊天历史记录；code 100 为成功。
 */
class ChatHisRecordBean {
    var code = 0
    var msg: String? = null
    var data: List<DataBean>? = null

    class DataBean {
        var id: String? = null
        var avatar: String? = null
        var type: String? = null
        var content: String? = null
        var timestamp: Long = 0
        var businessFlow: String? = null
        var visitTimes: String? = null
    }
}
