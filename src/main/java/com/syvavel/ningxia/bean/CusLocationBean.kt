package com.syvavel.ningxia.bean

/**
 * 定位结果，转成 JSON 交给网页（receiveLocationInfo）。
 */
class CusLocationBean(
    var province: String?,
    var city: String?,
    var district: String?,
    var address: String?,
    var latitude: String?,
    var longitude: String?
)
