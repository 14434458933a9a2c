/*
 * Mutable holder with String? rspCode, String? rspMsg and a list of infoTypeCode/infoTypeName
 * pairs.
 */
package com.syvavel.ningxia.bean

class FeedBackBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var infoTypeCode: String? = null
        var infoTypeName: String? = null
    }
}
