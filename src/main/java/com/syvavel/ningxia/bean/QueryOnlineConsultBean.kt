/*
 * Response with a nullable record list; each doctor entry holds doctor, title, hospital and
 * department identifiers and names, all as nullable text.
 */
package com.syvavel.ningxia.bean

/**
 * getOnlineConsultDocList：可在线咨询的医生。
 */
class QueryOnlineConsultBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var docid: String? = null
        var docname: String? = null
        var principalship: String? = null
        var hoscode: String? = null
        var hosname: String? = null
        var depid: String? = null
        var depname: String? = null
    }
}
