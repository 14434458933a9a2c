/*
 * Holds popular department records beneath a status pair; unlike the hospital beans, rspCode is an
 * Int starting at 0, while the other properties start as null.
 */
package com.syvavel.ningxia.bean

class HotDepartmentBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var hosCode: String? = null
        var depName: String? = null
        var depId: String? = null
        var hosDistrictCode: String? = null
        var hosDistrictName: String? = null
        var hosName: String? = null
        var hosFlag: String? = null
        var depCode: String? = null

    }
}
