/*
 * Response whose nullable record list holds entries with a single addressFlow field each.
 */
package com.syvavel.ningxia.bean

/**
 * 支付前查询的收货地址（getPatientAddress），取第一条的 addressFlow。
 */
class ChosePayMethodBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var addressFlow: String? = null
    }
}
