/*
 * Holds system prompt records, each with flow, title, content and type text, under a numeric
 * status code and message.
 */
package com.syvavel.ningxia.bean

/* 说明：系统提示的返回实体 */
class QueryPromptBean {
    var rspCode: Int = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var promptFlow: String? = null
        var promptTitle: String? = null
        var promptContent: String? = null
        var promptType: String? = null
    }
}
