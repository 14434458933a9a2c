/*
 * Mutable holder that adds an Int total beside rspCode, rspMsg and the RecordBean list.
 */
package com.syvavel.ningxia.bean

class FamilyListBean {
    var rspCode = 0
    var total = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var mobile: String? = null
        var idcardNumber: String? = null
        var name: String? = null
        var familyFlow: String? = null
        var contentFormat = 0
        /**
         * Kotlin exposes this Boolean as isSelected() and setSelected(), and it starts as false.
         */
        var isSelected = false
    }
}
