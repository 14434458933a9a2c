/*
 * Family-member list response with code, message, total and a nullable record list; each entry
 * holds nullable text fields and an isCheck flag that starts false.
 */
package com.syvavel.ningxia.bean

/**
 * searchFamilyList 的就诊人列表；isCheck 是列表里的选中状态，不来自接口。
 */
class AddPatientBean {
    var rspCode = 0
    var rspMsg: String? = null
    var total = 0
    var record: List<RecordBean>? = null

    class RecordBean {
        var name: String? = null
        var age: String? = null
        var sex: String? = null
        var familyFlow: String? = null
        var idcardNumber: String? = null
        var mobile: String? = null
        var patientId: String? = null
        var idtype: String? = null
        var relation: String? = null
        var isCheck = false
    }
}
