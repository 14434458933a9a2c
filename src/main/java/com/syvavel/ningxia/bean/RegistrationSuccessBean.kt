/*
 * Holds a successful registration response: an Int code defaulting to 0, a message, and a DataBean
 * of patient, hospital, doctor, timing, reservation and fee strings.
 */
package com.syvavel.ningxia.bean

class RegistrationSuccessBean {


    var rspCode: Int = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var name: String? = null
        var depName: String? = null
        var hosName: String? = null
        var docName: String? = null
        var principalship: String? = null
        var mobile: String? = null
        var idnum: String? = null
        var fetchTime: String? = null
        /**
         * The lowercase reservecode differs from reserveCode in RegistrationSubmitBean.DataBean,
         * so values cannot be matched between the two by property name.
         */
        var reservecode: String? = null
        var hosNo: String? = null
        var deptLocation: String? = null
        /**
         * registerFee is a String, so arithmetic on it needs parsing first.
         */
        var registerFee: String? = null
        var adviseTime: String? = null
        var hosDistrictName: String? = null
    }
}
