/*
 * Response with a nullable DataBean holding payState as text, not a number.
 */
package com.syvavel.ningxia.bean

/**
 * 医保支付状态，data.payState "1" 为已支付。
 */
class GetPayStatysBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var payState: String? = null
    }
}
