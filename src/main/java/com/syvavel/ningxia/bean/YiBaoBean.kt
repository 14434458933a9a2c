/*
 * Response with a nullable DataBean holding ybzfje as text rather than a number.
 */
package com.syvavel.ningxia.bean

/**
 * getYbbx：医保报销，data.ybzfje 为医保支付金额。
 */
class YiBaoBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var ybzfje: String? = null
    }
}
