/*
 * Response wrapping a nullable record list; each entry is two nullable text fields.
 */
package com.syvavel.ningxia.bean

/**
 * 资讯栏目列表：columnName 栏目名，columnFlow 栏目号。
 */
class InformationSectionBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var columnName: String? = null
        var columnFlow: String? = null
    }
}
