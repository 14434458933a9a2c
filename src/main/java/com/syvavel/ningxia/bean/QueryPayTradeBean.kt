/*
 * Response with a nullable DataBean holding transStatus as text, so it compares as a string.
 */
package com.syvavel.ningxia.bean

/**
 * 查询支付订单状态，data.transStatus "1" 为已支付。
 */
class QueryPayTradeBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var transStatus: String? = null
    }
}
