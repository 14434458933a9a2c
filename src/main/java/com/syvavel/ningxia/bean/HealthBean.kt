/*
 * Mutable holder with String? rspCode, String? rspMsg and a list of kbtFlow/kbtName pairs.
 */
package com.syvavel.ningxia.bean

class HealthBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var kbtFlow: String? = null
        var kbtName: String? = null
    }
}
