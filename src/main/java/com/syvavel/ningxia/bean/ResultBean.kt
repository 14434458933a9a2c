/*
 * Shared response shape; either DataBean field may be null when a call fills only the other.
 */
package com.syvavel.ningxia.bean

/**
 * 通用结果；data 里有收藏号 colFlow 或就诊次数 visitTimes。
 */
class ResultBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var colFlow: String? = null
        var visitTimes: String? = null
    }
}
