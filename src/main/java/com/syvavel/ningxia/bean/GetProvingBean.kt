/*
 * Holds only an Int rspCode, which starts at 0, and a nullable rspMsg.
 */
package com.syvavel.ningxia.bean

class GetProvingBean {
    var rspCode = 0
    var rspMsg: String? = null
}
