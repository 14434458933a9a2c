package com.syvavel.ningxia.event

/**
 * 网页要定位信息；callbackId 为网页的回调号。
 */
class GetLocationEvent(var message: String, var callbackId: Int)
