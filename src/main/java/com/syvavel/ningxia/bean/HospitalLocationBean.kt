/*
 * Holds hospital location and contact records beneath a status pair, with every property a
 * nullable String or list that starts as null.
 */
package com.syvavel.ningxia.bean

class HospitalLocationBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var hosCode: String? = null
        var hosName: String? = null
        var hosType: String? = null
        var hosTraffic: String? = null
        var hosphone: String? = null
        /**
         * Coordinates are stored as text and must be parsed before any numeric use.
         */
        var longitude: String? = null
        var latitude: String? = null
        var fetchTime: String? = null
        var supplyTime: String? = null
        var resCycle: String? = null
        var stopTime: String? = null
        var cancelTime: String? = null
        var imgUrl: String? = null
    }
}
