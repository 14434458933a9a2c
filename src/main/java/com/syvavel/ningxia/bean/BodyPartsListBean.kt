/*
 * Mutable holder for an Int rspCode, rspMsg and a nullable list of symptomFlow/symptomName pairs.
 */
package com.syvavel.ningxia.bean

class BodyPartsListBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var symptomFlow: String? = null
        var symptomName: String? = null
    }
}
