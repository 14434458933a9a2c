/*
 * Holds a message group list response with a numeric total and one record per group. unread is an
 * Int that reads 0 when unset.
 */
package com.syvavel.ningxia.bean

/* 说明：消息记录 */
class NewsFragmentBean {
    var rspCode: Int = 0
    var rspMsg: String? = null
    var total: Int = 0
    var record: List<RecordBean>? = null

    class RecordBean {
        var unread: Int = 0
        var groupFlow: String? = null
        var intro: String? = null
        var groupName: String? = null
        var sendTime: String? = null
        var parentFlow: String? = null
    }
}
