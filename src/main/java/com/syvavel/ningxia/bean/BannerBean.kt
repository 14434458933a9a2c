/*
 * Mutable holder for an Int rspCode, a nullable rspMsg and a nullable list of RecordBean entries,
 * each holding four String? fields.
 */
package com.syvavel.ningxia.bean

class BannerBean {
    var rspCode = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var imgIntro: String? = null
        var imgHref: String? = null
        var imgTitle: String? = null
        var carouselFlow: String? = null
    }
}
