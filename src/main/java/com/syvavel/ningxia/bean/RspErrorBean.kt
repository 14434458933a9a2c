package com.syvavel.ningxia.bean

/**
 * Carries just a response's numeric code and message, with the code defaulting to 0.
 */
class RspErrorBean {
    var rspCode = 0
    var rspMsg: String? = null
}
