/*
 * Carries only rspCode and rspMsg; no detail fields are declared.
 */
package com.syvavel.ningxia.bean

/**
 * 住院缴费详情（pay/getHosPayDetail）的应答。
 */
class GetHosPayDetailBean {
    var rspCode = 0
    var rspMsg: String? = null
}
