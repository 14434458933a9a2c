/*
 * Only a numeric rspCode and rspMsg; no detail fields are declared.
 */
package com.syvavel.ningxia.bean

/**
 * 住院详情的应答。
 */
class InHosDetailBean {
    var rspCode = 0
    var rspMsg: String? = null
}
