/*
 * The single code field is text, so it compares as a string, not a number.
 */
package com.syvavel.ningxia.bean

/**
 * 实名认证结果，code "0" 为通过。
 */
class OcrauthBean {
    var code: String? = null
}
