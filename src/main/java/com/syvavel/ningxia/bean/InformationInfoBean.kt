/*
 * Response whose single nullable DataBean holds title, release time, image address and content,
 * all as nullable text.
 */
package com.syvavel.ningxia.bean

/**
 * getInformationInfo：一篇资讯；infoContent 为 HTML。
 */
class InformationInfoBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var infoTitle: String? = null
        var releaseTime: String? = null
        var imgUrl: String? = null
        var infoContent: String? = null
    }
}
