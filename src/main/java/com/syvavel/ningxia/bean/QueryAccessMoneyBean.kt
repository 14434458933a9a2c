/*
 * Holds an account amount query response with a numeric status code, a message, a total count and
 * a record list.
 */
package com.syvavel.ningxia.bean

/**
 * 查询账户金额bean
 */
class QueryAccessMoneyBean {
    var rspCode: Int = 0
    var rspMsg: String? = null
    var total: Int = 0
    var record: List<RecordBean>? = null

    class RecordBean
}
