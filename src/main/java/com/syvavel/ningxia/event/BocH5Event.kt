package com.syvavel.ningxia.event

/**
 * 中行 H5 支付完成，message "bocH5" 时继续下单。
 */
class BocH5Event(var message: String)
