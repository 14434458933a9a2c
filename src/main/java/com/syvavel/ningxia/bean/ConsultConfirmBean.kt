/*
 * Only the inner DataBean implements Serializable, which is what lets it travel as an Intent
 * extra; the outer response does not implement it.
 */
package com.syvavel.ningxia.bean

import java.io.Serializable

/**
 * submitConsultation 的结果；data 经 Intent 交给提交成功页。
 */
class ConsultConfirmBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        var consultFlow: String? = null
        var docid: String? = null
        var docname: String? = null
        var depname: String? = null
        var patientName: String? = null
        var patientIdnum: String? = null
        var patientMobile: String? = null
    }
}
