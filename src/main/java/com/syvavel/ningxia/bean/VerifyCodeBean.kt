/*
 * Models a verification-code reply whose data object carries a single nullable code string.
 */
package com.syvavel.ningxia.bean

class VerifyCodeBean {

    /**
     * rspCode : 2000
     * rspMsg : 操作成功
     * data :
     */

    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var verificationCode: String? = null
    }
}
