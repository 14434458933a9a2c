/*
 * Numeric result code and message only; no data payload.
 */
package com.syvavel.ningxia.bean

/**
 * 删除就诊人的结果。
 */
class DeletePatientBean {
    var rspCode = 0
    var rspMsg: String? = null
}
