/*
 * One name and flow pair, tagged by type, which defaults to 0.
 */
package com.syvavel.ningxia.bean

/**
 * 诊后详情列表的一行；type 1 为随访表，2 为健康知识。
 */
class AfterClinicalMoreTypeBean {
    var moreName: String? = null
    var moreFlow: String? = null
    var type = 0
}
