/*
 * Same shape as OrderResultBean: code, message and a nullable DataBean of two strings.
 */
package com.syvavel.ningxia.bean

/**
 * 挂号提交的结果：data.hosNo 为医院流水号，data.reservecode 为预约号。
 */
class RegisteredResultBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var hosNo: String? = null
        var reservecode: String? = null
    }
}
