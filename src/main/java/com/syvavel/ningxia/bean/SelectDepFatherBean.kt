/*
 * Response with a nullable record list of department id and name pairs, both text.
 */
package com.syvavel.ningxia.bean

/**
 * getDepartment：一级科室。
 */
class SelectDepFatherBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var depId: String? = null
        var depName: String? = null
    }
}
