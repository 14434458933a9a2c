/*
 * Response with a nullable list of code and name pairs, both nullable text.
 */
package com.syvavel.ningxia.bean

/**
 * 慢病病种列表：sdCode 病种编码，sdName 病种名称。
 */
class DiseaseSpeciesBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var sdCode: String? = null
        var sdName: String? = null
    }
}
