/*
 * Response whose nullable DataBean gathers the account's identifiers, token, contact, identity and
 * profile fields, all as nullable text, even age and certification.
 */
package com.syvavel.ningxia.bean

/**
 * 登录结果，data 为账号与就诊人信息。
 */
class LoginBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var patientId: String? = null
        var patientFlow: String? = null
        var name: String? = null
        var userName: String? = null
        var token: String? = null
        var mobile: String? = null
        var idcardNumber: String? = null
        var sex: String? = null
        var age: String? = null
        var headUrl: String? = null
        var birthday: String? = null
        var certification: String? = null
    }
}
