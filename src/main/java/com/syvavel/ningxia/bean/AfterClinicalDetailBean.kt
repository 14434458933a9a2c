/*
 * Response with code, message and two nullable lists; each entry pairs a display name with a flow
 * identifier.
 */
package com.syvavel.ningxia.bean

/**
 * GetContentDetail：data 为随访表，data1 为健康知识。
 */
class AfterClinicalDetailBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: List<DataBean>? = null
    var data1: List<Data1Bean>? = null

    class DataBean {
        var tableName: String? = null
        var tableFlow: String? = null
    }

    class Data1Bean {
        var healthName: String? = null
        var healthFlow: String? = null
    }
}
