package com.syvavel.ningxia.bean

/**
 * 取 token 的应答。
 */
class TokenBean {
    var rspCode = 0
    var rspMsg: String? = null
}
