/*
 * Response adding a top-level other string beside the code, the message and a nullable DataBean.
 */
package com.syvavel.ningxia.bean

/**
 * 报到的结果；other 形如 "xx-id"，data.visitTimes 为就诊次数。
 */
class ReportBean {
    var rspCode = 0
    var rspMsg: String? = null
    var other: String? = null
    var data: DataBean? = null

    class DataBean {
        var visitTimes: String? = null
    }
}
