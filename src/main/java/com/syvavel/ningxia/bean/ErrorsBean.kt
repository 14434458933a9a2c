/*
 * Minimal holder of two String? fields, rspCode and rspMsg, both starting as null.
 */
package com.syvavel.ningxia.bean

class ErrorsBean {
    var rspCode: String? = null
    var rspMsg: String? = null
}
