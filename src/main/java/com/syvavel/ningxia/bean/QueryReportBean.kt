/*
 * Response wrapping a nullable list of RecordBean; only RecordBean is Serializable, so a single
 * record, not the response, can travel in an Intent. Each record holds report, item, date,
 * department, operator and finding fields, all nullable strings, dates included.
 */
package com.syvavel.ningxia.bean

import java.io.Serializable

/**
 * searchReportInfoList：检查（jc）与检验（jy）报告列表；一项经 Intent 交给检查详情页。
 */
class QueryReportBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean : Serializable {
        var reportType: String? = null
        var itemNo: String? = null
        var itemName: String? = null
        var createDate: String? = null
        var execDeptName: String? = null
        var patientName: String? = null
        var positionName: String? = null
        var checkType: String? = null
        var content: String? = null
        var diagMemo: String? = null
        var reportDate: String? = null
        var reportOperator: String? = null
        var checkOperator: String? = null
    }
}
