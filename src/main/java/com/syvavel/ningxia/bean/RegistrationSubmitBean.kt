/*
 * Holds a reservation submit response with an Int code, a message and a DataBean of hospital,
 * department, doctor and reservation strings.
 */
package com.syvavel.ningxia.bean

import java.io.Serializable

class RegistrationSubmitBean {


    var rspCode: Int = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    /**
     * Only DataBean implements Serializable, so it can go through java.io serialization on its own
     * while the outer response class cannot.
     */
    class DataBean : Serializable {

        var depName: String? = null
        var hosName: String? = null
        var hosNo: String? = null
        var cardNo: String? = null
        var verifyCode: String? = null
        var docName: String? = null
        var principalship: String? = null
        var fetchTime: String? = null
        var hosResCode: String? = null
        var reserveCode: String? = null
    }
}
