/*
 * Holds a question list response, with a String rspCode and message plus records that group titled
 * ListBean entries under an info type.
 */
package com.syvavel.ningxia.bean

class QuestionBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var infoTypeCode: String? = null
        var infoTypeName: String? = null
        var list: List<ListBean>? = null

        class ListBean {
            var infoTitle: String? = null
            var infoFlow: String? = null
        }
    }
}
