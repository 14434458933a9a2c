/*
 * Holds an inpatient list response: a numeric status code, a message and a nullable list of
 * records, one per admission. Every record field is a nullable String that stays null when no
 * value is set, so dates, counts and amounts are text.
 */
package com.syvavel.ningxia.bean

/* 说明：住院列表信息 */
class InHosBean {
    var rspCode: Int = 0
    var rspMsg: String? = null
    /**
     * A null list and an empty list are separate cases, and callers must check both before
     * iterating.
     */
    var record: List<RecordBean>? = null

    class RecordBean {
        var responseType: String? = null
        var admissTimes: String? = null
        var admissWard: String? = null
        var admissPhysician: String? = null
        var disDiagStr: String? = null
        var admissType: String? = null
        var name: String? = null
        var tcmDiagStr: String? = null
        var tcmDiag: String? = null
        var admissStatus: String? = null
        var clinicDiag: String? = null
        var patientId: String? = null
        var disDiag: String? = null
        var birthday: String? = null
        var dept: String? = null
        /**
         * totalFee, balance and depoAmount are text, so parse them before any arithmetic or
         * comparison.
         */
        var totalFee: String? = null
        var wardName: String? = null
        var cardno: String? = null
        var admissDate: String? = null
        var inpatientNo: String? = null
        var deptName: String? = null
        var ward: String? = null
        var bedNo: String? = null
        var admissDept: String? = null
        var balance: String? = null
        var depoAmount: String? = null
        var prv2: String? = null
        var sex: String? = null
        var hosCode: String? = null
        var prv1: String? = null
        var ybXzdm: String? = null
    }
}
