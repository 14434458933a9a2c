/*
 * Models a schedule's time sections: a list of segments, each with a start, take and end time and
 * a state, all held as strings.
 */
package com.syvavel.ningxia.bean

class SectionBeans {
    private var amPmFlag: String? = null
    private var hosCode: String? = null
    private var hosName: String? = null
    private var registerFee: String? = null
    private var schId: String? = null
    private var schState: String? = null
    private var scheduleDate: String? = null

    /**
     * { "sections": [ { "segFlow": "s01", "segCode": "S01", "endTime": "19:01",
     * "takeTime": "19:00", "startTime": "19:00", "segState": "1" }] }
     */
    var sections: List<SectionBeanA>? = null

    /**
     * Times are "HH:mm" strings, so ordering them needs parsing; in the sample, startTime and
     * takeTime are both 19:00 and endTime is one minute later.
     */
    class SectionBeanA {
        /**
         * segFlow : s01 segCode : S01 endTime : 19:01 takeTime : 19:00 startTime :
         * 19:00 segState : 1
         */

        var segFlow: String? = null
        var segCode: String? = null
        var endTime: String? = null
        var takeTime: String? = null
        var startTime: String? = null
        /**
         * The state is text, such as "1" in the sample, so compare it as a string.
         */
        var segState: String? = null
    }
}
