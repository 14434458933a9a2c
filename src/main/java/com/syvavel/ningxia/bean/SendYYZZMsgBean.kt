/*
 * Hospital and department codes and names as text; state is numeric and defaults to 0.
 */
package com.syvavel.ningxia.bean

/**
 * 医生推荐转诊预约的消息内容。
 */
class SendYYZZMsgBean {
    var hosCode: String? = null
    var hosName: String? = null
    var hosDistrictCode: String? = null
    var depId: String? = null
    var depName: String? = null
    var state = 0
}
