package com.syvavel.ningxia.event

/**
 * 网页要选图片；callbackId 为网页的回调号。
 */
class OpenJsEvent(var message: String, var callbackId: Int)
