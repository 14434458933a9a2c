/*
 * Holds a response listing appointment records for visits not yet attended, under a String status
 * code and a nullable record list.
 */
package com.syvavel.ningxia.bean

/* 说明：未就诊 */
class NoVisitBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        /**
         * Every field below, including times, fees and wait number, is a nullable String. Any
         * sorting or arithmetic on them needs parsing first.
         */
        var adviseTime: String? = null
        var deptid: String? = null
        var docName: String? = null
        var endTime: String? = null
        var startTime: String? = null
        var docid: String? = null
        var docintro: String? = null
        var schId: String? = null
        var reservedTime: String? = null
        var reservecode: String? = null
        var hisPatientId: String? = null
        var idnum: String? = null
        var clinicTime: String? = null
        var state: String? = null
        var latestTakeTime: String? = null
        var payState: String? = null
        var waitNumber: String? = null
        var depName: String? = null
        var hosName: String? = null
        var amPmFlag: String? = null
        var photo: String? = null
        var principalship: String? = null
        var mobile: String? = null
        var specialty: String? = null
        var registerFee: String? = null
        var verifyCode: String? = null
        var hosDistrictName: String? = null
        var hosDistrictCode: String? = null
        var deptLocation: String? = null
        /**
         * hoscode is spelled in lower case here, unlike hosCode in InHosBean.RecordBean, so shared
         * mapping code must use each spelling as it stands.
         */
        var hoscode: String? = null
        var name: String? = null
    }
}
