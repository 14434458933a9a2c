/*
 * Models a response wrapper with status fields, a Boolean success flag and one nested message
 * object whose fields are all nullable strings.
 */
package com.syvavel.ningxia.bean

class Test {

    /**
     * sign :
     * err :
     * msg : {"ksmc":"口腔科","yyhx":"二选一（饭后）","zje":"33.15","ksdm":"6017","ghrq":"2014-04-11","ysje":"28.00","yyxh":"1","zlf":"5.00","ysdm":"ubj","bz":"","ghf":"0.00"}
     * isSuccess : true
     * errcode : 0
     * userid : 00100024
     */

    var sign: String? = null
    var err: String? = null
    var msg: MsgBean? = null
    /**
     * Kotlin compiles a Boolean named isSuccess to the getter isSuccess() and the setter
     * setSuccess(), which matters to any setter-based mapping.
     */
    var isSuccess = false
    var errcode: String? = null
    var userid: String? = null
    var token: String? = null
    var nonce_str: String? = null

    /**
     * Amounts such as the sample 33.15 stay text, so parse them before arithmetic; ysmc is
     * declared though the sample omits it, so it may stay null.
     */
    class MsgBean {
        /**
         * ksmc : 口腔科
         * yyhx : 二选一（饭后）
         * zje : 33.15
         * ksdm : 6017
         * ghrq : 2014-04-11
         * ysje : 28.00
         * yyxh : 1
         * zlf : 5.00
         * ysdm : ubj
         * bz :
         * ghf : 0.00
         */

        var ksmc: String? = null
        var ysmc: String? = null
        var yyhx: String? = null
        var zje: String? = null
        var ksdm: String? = null
        var ghrq: String? = null
        var ysje: String? = null
        var yyxh: String? = null
        var zlf: String? = null
        var ysdm: String? = null
        var bz: String? = null
        var ghf: String? = null
    }
}
