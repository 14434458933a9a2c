/*
 * Three-level mutable holder: the outer object keeps rspCode, rspMsg and a list of RecordBean, and
 * each RecordBean nests its own list of DepsBean.
 */
package com.syvavel.ningxia.bean

class BestDepartmentBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var stdDepId: String? = null
        var stdDepName: String? = null
        var deps: List<DepsBean>? = null

        class DepsBean {
            var hosCode: String? = null
            var hosName: String? = null
            var depName: String? = null
            var depId: String? = null
            var depCode: String? = null
            /**
             * order is a String?, so comparing two values compares text, not numbers.
             */
            var order: String? = null
        }
    }
}
