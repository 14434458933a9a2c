/*
 * Mutable holder whose nullable DataBean carries one item's kbName, kbContent, releaseTime and
 * kbFlow, all as String?.
 */
package com.syvavel.ningxia.bean

class HealthyDetailBean {

    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {

        var kbName: String? = null
        var kbContent: String? = null
        var releaseTime: String? = null
        var kbFlow: String? = null
    }
}
