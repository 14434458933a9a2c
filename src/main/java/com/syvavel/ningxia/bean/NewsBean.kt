/*
 * Holds a news list response: a String status code, a message and records with name, flow, release
 * time and brief text.
 */
package com.syvavel.ningxia.bean

/* 说明：新闻资讯 */
class NewsBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var kbName: String? = null
        var kbFlow: String? = null
        var releaseTime: String? = null
        var kbBrief: String? = null
    }
}
