/*
 * Numeric rspCode and nullable rspMsg; no payload.
 */
package com.syvavel.ningxia.bean

/**
 * 只带结果码与提示的应答。
 */
class SimpleResultBean {
    var rspCode = 0
    var rspMsg: String? = null
}
