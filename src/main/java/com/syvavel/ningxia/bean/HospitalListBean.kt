/*
 * Holds a hospital list as plain mutable properties: a status pair, a total, and a list of
 * hospital records, each of which may carry its own list of districts. Every property is a
 * nullable String or list that starts as null, so each level must be null-checked before use.
 */
package com.syvavel.ningxia.bean

class HospitalListBean {

    var rspCode: String? = null
    var rspMsg: String? = null
    /**
     * Kept as text, so any count arithmetic needs a parse that can fail on a null or non-numeric
     * value.
     */
    var total: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var hosCode: String? = null
        var hosDistrictCode: String? = null
        var hosDistrictAddr: String? = null
        var hosName: String? = null
        var hosFlag: String? = null
        var supplyTime: String? = null
        var fetchTime: String? = null
        var stopTime: String? = null
        var cancelTime: String? = null
        var imgUrl: String? = null
        var hasTodaySchedule: String? = null
        var hospitalDistrict: List<HospitalDistrictBean>? = null
        var latitude: String? = null
        var longitude: String? = null
        var best: String? = null


        class HospitalDistrictBean {
            var best: String? = null
            var longitude: String? = null
            var latitude: String? = null
            var hoscode: String? = null
            var hosDistrictName: String? = null
            var hosDistrictIntro: String? = null
            var hosDistrictAddr: String? = null
            var createDateTime: String? = null
            var hosDistrictCode: String? = null
            var useMark: String? = null
            var updateDateTime: String? = null
            var hosimageUrl: String? = null
            var scheduleDays: String? = null
            var deleteMark: String? = null

        }
    }
}
