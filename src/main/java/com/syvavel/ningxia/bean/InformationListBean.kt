/*
 * Response with a nullable record list; each entry carries a flow identifier, title, plain summary
 * and image address as nullable text.
 */
package com.syvavel.ningxia.bean

/**
 * getInformation：某栏目的资讯列表；infoContentNoFormat 为去掉格式的正文摘要。
 */
class InformationListBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var infoFlow: String? = null
        var infoTitle: String? = null
        var infoContentNoFormat: String? = null
        var imgUrl: String? = null
    }
}
