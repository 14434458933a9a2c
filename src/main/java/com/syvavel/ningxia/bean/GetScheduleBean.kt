/*
 * Two-level mutable holder. Each RecordBean entry carries nineteen String? scalar fields plus a
 * nullable section list, and each SectionBean in that list holds six String? fields.
 */
package com.syvavel.ningxia.bean

class GetScheduleBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var docName: String? = null
        var docId: String? = null
        var hosDistrictName: String? = null
        var hosFlag: String? = null
        var section: List<SectionBean>? = null
        var scheduleDate: String? = null
        var schId: String? = null
        var hosName: String? = null
        /**
         * schId and scheduleid are separate fields that differ in spelling and case, so setting
         * one never sets the other.
         */
        var scheduleid: String? = null
        var flag: String? = null
        var stopMark: String? = null
        var scheduleType: String? = null
        /**
         * registerFee is a String?, so any arithmetic on it needs an explicit conversion first.
         */
        var registerFee: String? = null
        var deptname: String? = null
        var depId: String? = null
        var hosCode: String? = null
        var regTypeId: String? = null
        var schState: String? = null
        var principalship: String? = null
        var amPmFlag: String? = null

        class SectionBean {
            var segCode: String? = null
            /**
             * startTime, endTime and takeTime are kept as raw strings, and no time parsing happens
             * here.
             */
            var startTime: String? = null
            var segFlow: String? = null
            var segState: String? = null
            var endTime: String? = null
            var takeTime: String? = null
        }
    }
}
