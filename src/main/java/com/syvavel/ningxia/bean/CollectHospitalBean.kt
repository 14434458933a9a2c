/*
 * Mutable holder whose record list carries fifteen String? fields per entry, running from docName
 * and docId through hosCode, depId and docimg.
 */
package com.syvavel.ningxia.bean

class CollectHospitalBean {
    /**
     * Several sibling beans declare rspCode as an Int, but here it is a String?, so it starts as
     * null rather than 0.
     */
    var rspCode: String? = null
    var rspMsg: String? = null
    var record: List<RecordBean>? = null

    class RecordBean {
        var docName: String? = null
        var docId: String? = null
        var principalship: String? = null
        var depCode: String? = null
        var hosCode: String? = null
        var docCode: String? = null
        var colFlow: String? = null
        var hosName: String? = null
        var depId: String? = null
        var depName: String? = null
        /**
         * createDateTime stays a raw string; this class does no date parsing.
         */
        var createDateTime: String? = null
        var docIntro: String? = null
        var specialty: String? = null
        var docResNum: String? = null
        var docimg: String? = null
    }
}
