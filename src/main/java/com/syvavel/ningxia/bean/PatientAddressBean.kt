/*
 * Only RecordBean is Serializable; the outer response is not. Each record holds contact and
 * address text, defaultFlag as text, and isSelect starting false.
 */
package com.syvavel.ningxia.bean

import java.io.Serializable

/**
 * getPatientAddress：就诊人的收货地址；列表经 Intent 传递，故可序列化。isSelect 为界面选中状态。
 */
class PatientAddressBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean : Serializable {
        var addressFlow: String? = null
        var patientName: String? = null
        var patientPhone: String? = null
        var area: String? = null
        var address: String? = null
        var defaultFlag: String? = null
        var isSelect = false
    }
}
