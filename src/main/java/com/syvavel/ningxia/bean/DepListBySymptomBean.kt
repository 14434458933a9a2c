/*
 * Mutable holder with a single nullable DataBean instead of a record list. That DataBean holds one
 * stdDepName and a list of DepsBean entries.
 */
package com.syvavel.ningxia.bean

class DepListBySymptomBean {

    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {

        var stdDepName: String? = null
        var deps: List<DepsBean>? = null

        class DepsBean {

            var depId: String? = null
            var depCode: String? = null
            var depName: String? = null
            var hosCode: String? = null
            var hosName: String? = null
            var order: String? = null
        }
    }
}
