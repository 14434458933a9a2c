/*
 * Holds a health education response: a String status code, a message and groups of named items,
 * each group holding a nested list.
 */
package com.syvavel.ningxia.bean

/* 说明：健康教育 */
class KonwledgeBean {
    var rspMsg: String? = null
    var rspCode: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var kbtFlow: String? = null
        var kbtName: String? = null
        var list: List<ListBean>? = null

        class ListBean {
            var kbtFlow: String? = null
            var kbtName: String? = null
        }
    }
}
