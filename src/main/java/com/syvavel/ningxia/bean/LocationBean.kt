/*
 * Two nullable text fields for one entry in a list.
 */
package com.syvavel.ningxia.bean

/**
 * 地址列表的一项：名称与地址。
 */
class LocationBean {
    var name: String? = null
    var address: String? = null
}
