/*
 * Holds one question detail response whose data carries title, content, infoFlow and a readNumber
 * that is 0 until set.
 */
package com.syvavel.ningxia.bean

class QuestionDetailBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var infoTitle: String? = null
        var infoContent: String? = null
        var infoFlow: String? = null
        var readNumber: Int = 0
    }
}
