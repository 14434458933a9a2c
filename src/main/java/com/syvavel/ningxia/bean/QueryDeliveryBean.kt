/*
 * Response with a nullable DataBean holding two nullable lists; self-pickup entries hold a
 * hospital name and address, while DeliveryChestBean declares no fields at all.
 */
package com.syvavel.ningxia.bean

/**
 * 取药方式：deliverySelf 为可自取的医院，deliveryChest 为药柜。
 */
class QueryDeliveryBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var deliverySelf: List<DeliverySelfBean>? = null
        var deliveryChest: List<DeliveryChestBean>? = null

        class DeliverySelfBean {
            var hosname: String? = null
            var address: String? = null
        }

        class DeliveryChestBean
    }
}
