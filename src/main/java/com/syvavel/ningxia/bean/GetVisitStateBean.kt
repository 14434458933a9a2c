package com.syvavel.ningxia.bean

/**
 * 就诊状态：data 1 预约成功，2 接诊，4 取消接诊，5 出诊。
 */
class GetVisitStateBean {
    var code = 0
    var msg: String? = null
    var data: String? = null
}
