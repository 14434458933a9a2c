package com.syvavel.ningxia.bean

/**
 * 排班日期条的一天：date 日期，week 星期。
 */
class DateBean {
    var date: String? = null
    var week: String? = null
}
