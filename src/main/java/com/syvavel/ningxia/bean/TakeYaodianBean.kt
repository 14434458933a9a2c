/*
 * Only RecordBean is Serializable. Each record holds codes, name, address and monthly sales as
 * text, distance and price as Double starting at 0.0, and the delivery flags as text rather than
 * Boolean.
 */
package com.syvavel.ningxia.bean

import java.io.Serializable

/**
 * 可取药的药店（药房）列表；一项经 Intent 传递，故可序列化。deliverySelf/deliveryExpress 为 Y/N，isSelect 为界面选中状态。
 */
class TakeYaodianBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean : Serializable {
        var hosCode: String? = null
        var hosName: String? = null
        var drugRoomCode: String? = null
        var address: String? = null
        var monthlySale: String? = null
        var distance = 0.0
        var price = 0.0
        var deliverySelf: String? = null
        var deliveryExpress: String? = null
        var isSelect = false
    }
}
