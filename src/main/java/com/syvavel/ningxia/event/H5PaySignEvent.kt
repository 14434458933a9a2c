package com.syvavel.ningxia.event

/**
 * 网页要支付：callbackId 为网页的回调号，idnum 为证件号，price 为金额。
 */
class H5PaySignEvent(var callbackId: Int, var idnum: String?, var price: String?)
