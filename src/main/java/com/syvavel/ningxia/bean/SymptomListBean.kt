/*
 * Models a body-part list response: a code, a message and a list of name and identifier pairs.
 */
package com.syvavel.ningxia.bean

class SymptomListBean {


    /**
     * rspCode : 2000
     * rspMsg : 处理成功
     * record : [{"bodyPartsName":"部位1","bodyPartsFlow":"01"},{"bodyPartsName":"部位2","bodyPartsFlow":"02"},{"bodyPartsName":"部位3","bodyPartsFlow":"03"},{"bodyPartsName":"部位4","bodyPartsFlow":"04"},{"bodyPartsName":"部位5","bodyPartsFlow":"05"},{"bodyPartsName":"部位6","bodyPartsFlow":"06"},{"bodyPartsName":"部位7","bodyPartsFlow":"07"},{"bodyPartsName":"部位8","bodyPartsFlow":"08"},{"bodyPartsName":"部位9","bodyPartsFlow":"09"},{"bodyPartsName":"部位10","bodyPartsFlow":"10"},{"bodyPartsName":"部位11","bodyPartsFlow":"11"},{"bodyPartsName":"部位13","bodyPartsFlow":"13"},{"bodyPartsName":"部位14","bodyPartsFlow":"14"},{"bodyPartsName":"部位15","bodyPartsFlow":"15"},{"bodyPartsName":"部位16","bodyPartsFlow":"16"},{"bodyPartsName":"部位17","bodyPartsFlow":"17"},{"bodyPartsName":"部位18","bodyPartsFlow":"18"},{"bodyPartsName":"部位19","bodyPartsFlow":"19"},{"bodyPartsName":"部位20","bodyPartsFlow":"20"}]
     */

    var rspCode = 0
    var rspMsg: String? = null
    /**
     * The sample list jumps from 11 to 13, so identifiers are not positions; look records up by
     * bodyPartsFlow rather than by index.
     */
    var record: List<RecordBean>? = null

    class RecordBean {
        /**
         * bodyPartsName : 部位1
         * bodyPartsFlow : 01
         */

        var bodyPartsName: String? = null
        /**
         * A String keeps the two-digit form 01, while SymptomListsBean holds the same key as an
         * Int, where 01 becomes 1, so convert before matching the two.
         */
        var bodyPartsFlow: String? = null

    }
}
