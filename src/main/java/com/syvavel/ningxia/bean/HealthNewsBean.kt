/*
 * Unlike its siblings, this holder uses isSuccess, message and an Int flag instead of rspCode and
 * rspMsg, and it keeps its entries in rows.
 */
package com.syvavel.ningxia.bean

class HealthNewsBean {
    var isSuccess = false
    var message: String? = null
    var flag = 0
    var rows: List<RowsBean>? = null

    class RowsBean {
        var kbBrief: String? = null
        var kbFlow: String? = null
        var kbName: String? = null
        var releaseTime: String? = null
    }
}
