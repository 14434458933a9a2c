/*
 * Response with a nullable record list; each entry pairs a hospital code, name and district code
 * with a department id, code and name.
 */
package com.syvavel.ningxia.bean

/**
 * getDepartment（按 stdDeptId）：二级科室及所属医院。
 */
class TraditionDepBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var hosCode: String? = null
        var hosName: String? = null
        var hosDistrictCode: String? = null
        var depId: String? = null
        var depCode: String? = null
        var depName: String? = null
    }
}
