/*
 * Holds department records under a status pair; each record extends the index bar library's pinyin
 * base bean.
 */
package com.syvavel.ningxia.bean

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

class HospitalMessageBean {


    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean : BaseIndexPinyinBean() {

        var hosCode: String? = null
        var hosName: String? = null
        var depId: String? = null
        var depCode: String? = null
        var depName: String? = null
        var hosDistrictCode: String? = null
        var hosDistrictName: String? = null
        var stdDepId: String? = null
        var stdDepName: String? = null
        var hosType: String? = null
        /**
         * Hands depName to the index base class as its target text, so records are indexed by
         * department name rather than hospital name; a null depName is returned unchanged.
         */
        override fun getTarget(): String? {
            return depName
        }
    }
}
