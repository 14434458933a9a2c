/*
 * Models a hot-search response: a result code, a message, a count and a list of keyword records.
 */
package com.syvavel.ningxia.bean

class SearchHotBean {

    /**
     * rspCode : 2000
     * rspMsg : 处理成功
     * total : 4
     * record : [{"searchFlow":"5fcfb523ccaf4b8687b109975a5c1993","keyword":"p2"},{"searchFlow":"e38dc984a7644d2580ced1f698f0aa9c","keyword":"周"},{"searchFlow":"e87485cc604f4bcba3fdf0355986b980","keyword":"p1"},{"searchFlow":"f6431c1d3b924c26808d000f5f8af6fc","keyword":"p3"}]
     */

    var rspCode = 0
    var rspMsg: String? = null
    /**
     * This is set independently of record; in the sample, total 4 matches four records, but
     * nothing here keeps the two equal.
     */
    var total = 0
    var record: List<RecordBean>? = null

    class RecordBean {
        /**
         * searchFlow : 5fcfb523ccaf4b8687b109975a5c1993
         * keyword : p2
         */

        var searchFlow: String? = null
        var keyword: String? = null
    }
}
