/*
 * Models a certification-update reply: a code, a message and a nested patient record of nullable
 * strings.
 */
package com.syvavel.ningxia.bean

class UpdateCertificationBean {


    /**
     * rspCode : 2000
     * rspMsg : 操作成功
     * data : {"patientFlow":"1009","sex":"1","certification":"1","idnum":"","birthday":"20120304","userName":"","idtype":""}
     */

    var rspCode: String? = null
    /**
     * The rspCode above is a String here, unlike the Int in most sibling beans, so a check for
     * 2000 must compare text.
     */
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        /**
         * patientFlow : 1009
         * sex : 1
         * certification : 1
         * idnum :
         * birthday : 20120304
         * userName :
         * idtype :
         */

        var patientFlow: String? = null
        var name: String? = null
        var sex: String? = null
        var certification: String? = null
        var idnum: String? = null
        /**
         * The sample birthday is eight bare digits, so parse it before any date use.
         */
        var birthday: String? = null
        var userName: String? = null
        var idtype: String? = null
    }
}
