/*
 * Holds a report query response as mutable properties: a response code and message, a total count,
 * and a list of RecordBean entries. Each record carries patient, sample, request and status
 * details as strings, plus three lists of nested result objects. Every property has a default, so
 * an instance built without setting anything has rspCode and total at 0 and every reference null.
 * Readers must null-check record and each nested list before walking them. Only ResultRstBean
 * declares properties; ResultBacBean and ResultDrugBean declare none.
 */
package com.syvavel.ningxia.bean

class QueryReportDetailsBean {

    var rspCode: Int = 0
    var rspMsg: String? = null
    /**
     * total is its own Int and is not computed from record, so its value and the list size can
     * differ.
     */
    var total: Int = 0
    /**
     * Null until assigned; an empty list and null are separate states, and callers should handle
     * both.
     */
    var record: List<RecordBean>? = null

    /**
     * Every field is a nullable String, including dates and times such as visitDate, birthday and
     * collectTime, so callers must parse them before formatting or comparing.
     */
    class RecordBean {
        var patientName: String? = null
        var cardNo: String? = null
        var hosCode: String? = null
        var visitTimes: String? = null
        var sampleBarCode: String? = null
        var reportId: String? = null
        var itemCode: String? = null
        var applyNo: String? = null
        var deptCode: String? = null
        /**
         * The property keeps the spelling docotrCode, and any code reading it must use that exact
         * name.
         */
        var docotrCode: String? = null
        var wardSn: String? = null
        var operator: String? = null
        var operateTime: String? = null
        var reportCreator: String? = null
        var diagName: String? = null
        var sampleCode: String? = null
        var checkOperator: String? = null
        var bedNo: String? = null
        var patientId: String? = null
        var hosName: String? = null
        var collectOperator: String? = null
        var checkDate: String? = null
        var lisClass: String? = null
        var applyDept: String? = null
        var applyWard: String? = null
        var description: String? = null
        var visitDate: String? = null
        var gender: String? = null
        var execUnit: String? = null
        var reportOperator: String? = null
        var status: String? = null
        var applyDoctor: String? = null
        var responseType: String? = null
        var birthday: String? = null
        var applyTime: String? = null
        var inpatientNo: String? = null
        var reportStatus: String? = null
        var patType: String? = null
        var samplePrintTime: String? = null
        var createDate: String? = null
        var emgFlag: String? = null
        var collectTime: String? = null
        var samplePrintOperator: String? = null
        var sampleCheckTime: String? = null
        var sampleCheckOperator: String? = null
        /**
         * The three result lists are independent nullable fields, so a record may have any of them
         * null while others are set.
         */
        var resultBac: List<ResultBacBean>? = null
        var resultRst: List<ResultRstBean>? = null
        var resultDrug: List<ResultDrugBean>? = null

        /**
         * The limits (downLimit, upLimit and the urgent limits) are strings, so comparing
         * resultValue against them needs numeric parsing by the caller.
         */
        class ResultRstBean {
            var sortNo: String? = null
            var resultValue: String? = null
            var downUpUnit: String? = null
            var resultApplyNo: String? = null
            var instCode: String? = null
            var subItemCode: String? = null
            var downLimit: String? = null
            var downUpCode: String? = null
            var urgentDownLimit: String? = null
            var urgentMemo: String? = null
            var subItemShortName: String? = null
            var urgentUnit: String? = null
            var resultUnit: String? = null
            var rrs: String? = null
            var urgentUpLimit: String? = null
            var downUpMemo: String? = null
            var urgentCode: String? = null
            var instName: String? = null
            var upLimit: String? = null
        }

        class ResultBacBean

        class ResultDrugBean
    }
}
