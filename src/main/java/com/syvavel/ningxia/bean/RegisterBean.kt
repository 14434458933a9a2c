/*
 * Holds a registration response: rspCode defaults to 0, and data carries patientFlow, mobile,
 * patientId and password, all null until assigned.
 */
package com.syvavel.ningxia.bean

class RegisterBean {

    var rspCode: Int = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var patientFlow: String? = null
        var mobile: String? = null
        var patientId: String? = null
        var password: String? = null
    }

}
