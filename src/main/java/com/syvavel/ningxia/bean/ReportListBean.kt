/*
 * Models a report-list response: a numeric code, a message and a nullable list of records, each a
 * flat set of nullable String fields describing one request. The sample lists fewer keys than the
 * record declares, so callers should expect the other fields to be null.
 */
package com.syvavel.ningxia.bean

class ReportListBean {

    /**
     * rspCode : 2000
     * rspMsg : 处理成功
     */

    var rspCode = 0
    var rspMsg: String? = null
    /**
     * This is null rather than empty when no list was assigned, so callers need a null check
     * before iterating.
     */
    var record: List<RecordBean>? = null

    /**
     * Every field is a String, even counts and flags, so comparisons are textual: emgFlag "0" and
     * visitTimes "1" must be parsed before numeric use.
     */
    class RecordBean {
        /**
         * applyNo : HJ2567252
         * visitTimes : 1
         * visitDate : 20211208
         * deptCode : 00331
         * wardSn : 1
         * itemCode : 0308020109
         * hosCode : 02
         * status : car_order
         * lisClass : E
         * description : 粪便测大
         * emgFlag : 0
         * operateTime :
         * reportId :
         * applyTime : 2021-12-08 14:01:08
         * reportStatus :
         * inpatientNo :
         * responseType :
         * execUnit :
         * diagName :
         * docotrCode :
         * gender : 1
         * hosId : 039
         * sampleType : 09007
         * reportDate :
         */

        var applyNo: String? = null
        var visitTimes: String? = null
        var visitDate: String? = null
        /**
         * Kept as a String so leading zeros survive; the sample deptCode 00331 would become 331 as
         * an Int.
         */
        var deptCode: String? = null
        var cardNo: String? = null
        var wardSn: String? = null
        var itemCode: String? = null
        var patientId: String? = null
        var hosCode: String? = null
        var status: String? = null
        var lisClass: String? = null
        var applyWard: String? = null
        var description: String? = null
        var emgFlag: String? = null
        var operateTime: String? = null
        var sendDoctor: String? = null
        var operator: String? = null
        var reportId: String? = null
        /**
         * Times come in mixed formats: the sample visitDate is eight bare digits while applyTime
         * has dashes and a clock time, so each needs its own parser.
         */
        var applyTime: String? = null
        var hosName: String? = null
        var reportStatus: String? = null
        var inpatientNo: String? = null
        var responseType: String? = null
        var execUnit: String? = null
        var diagName: String? = null
        var docotrCode: String? = null
        var patientName: String? = null
        var gender: String? = null
        var birthday: String? = null
        var applyDept: String? = null
        var applyDoctor: String? = null
        var hosId: String? = null
        var sampleType: String? = null
        var bedNo: String? = null
        var reportDate: String? = null
        var reportCreator: String? = null
        var createDate: String? = null
        var checkOperator: String? = null
        var checkDate: String? = null
        var reportOperator: String? = null
        var sampleCode: String? = null
        var sampleBarCode: String? = null
        var samplePrintTime: String? = null
        var samplePrintOperator: String? = null
        var collectTime: String? = null
        var collectOperator: String? = null
        var sampleCheckOperator: String? = null
        var sampleCheckTime: String? = null
    }
}
