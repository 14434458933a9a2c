/*
 * Holds popular doctor records, each naming the doctor with their hospital and department plus
 * intro, post and specialty text, beneath a status pair.
 */
package com.syvavel.ningxia.bean

class HotDoctorBean {

    /**
     * An Int starting at 0, so an unset code reads the same as an explicit 0.
     */
    var rspCode: Int = 0
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var hosCode: String? = null
        var depId: String? = null
        var docName: String? = null
        var docId: String? = null
        var hosName: String? = null
        var hosType: String? = null
        var hosFlag: String? = null
        var depName: String? = null
        var depCode: String? = null
        var docCode: String? = null
        var docIntro: String? = null
        var principalship: String? = null
        var specialty: String? = null

    }
}
