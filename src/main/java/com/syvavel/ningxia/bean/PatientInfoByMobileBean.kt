/*
 * Holds the patients found for a phone number: a numeric status code, a message and a nullable
 * list of identity records.
 */
package com.syvavel.ningxia.bean

class PatientInfoByMobileBean {
    var rspCode: Int = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var idnum: String? = null
        var idtype: String? = null
        var name: String? = null
        var patientFlow: String? = null
        var sex: String? = null
        var userName: String? = null
    }
}
