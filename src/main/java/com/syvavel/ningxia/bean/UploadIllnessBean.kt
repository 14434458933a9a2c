/*
 * Only a numeric rspCode and rspMsg; no payload.
 */
package com.syvavel.ningxia.bean

/**
 * 提交病情主诉的结果。
 */
class UploadIllnessBean {
    var rspCode = 0
    var rspMsg: String? = null
}
