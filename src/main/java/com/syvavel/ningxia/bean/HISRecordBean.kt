/*
 * Response with a nullable record list; each entry has nullable text fields and isSelect, which
 * starts false for every parsed record.
 */
package com.syvavel.ningxia.bean

/**
 * searchHistoryRes：历史就诊记录；visitTime 为 yyyyMMdd 开头的文本，isSelect 为界面选中状态。
 */
class HISRecordBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var resId: String? = null
        var resType: String? = null
        var visitTime: String? = null
        var docName: String? = null
        var district: String? = null
        var isSelect = false
    }
}
