/*
 * Only a numeric code and a message; no payload is carried.
 */
package com.syvavel.ningxia.bean

/**
 * checkIsRegistration 的结果，rspCode 100 为可以挂号。
 */
class CheckRegistration {
    var rspCode = 0
    var rspMsg: String? = null
}
