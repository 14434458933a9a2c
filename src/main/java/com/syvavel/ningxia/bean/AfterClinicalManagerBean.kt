/*
 * Nested response: each DataBean is one month label with a nullable follow list, and each
 * FollowBean holds type, date, state and content flow as text.
 */
package com.syvavel.ningxia.bean

/**
 * GetPatientFollowUpContent：按月分组的随访记录。
 */
class AfterClinicalManagerBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: List<DataBean>? = null

    class DataBean {
        var month: String? = null
        var follow: List<FollowBean>? = null

        class FollowBean {
            var followType: String? = null
            var followDate: String? = null
            var followState: String? = null
            var followContentFlow: String? = null
        }
    }
}
