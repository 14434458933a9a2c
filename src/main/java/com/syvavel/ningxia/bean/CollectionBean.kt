/*
 * Response with a nullable DataBean holding a single colFlow string.
 */
package com.syvavel.ningxia.bean

/**
 * 关注医生的结果，data.colFlow 为关注记录号（取消关注时用）。
 */
class CollectionBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var colFlow: String? = null
    }
}
