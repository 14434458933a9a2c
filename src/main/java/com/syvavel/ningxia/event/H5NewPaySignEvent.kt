package com.syvavel.ningxia.event

/**
 * 网页发起的新支付，参数按网页传入的顺序：callbackId 回调号，sign 支付签名（支付宝订单串 / 微信签名），
 * prepayId、nonceStr、timeStamp 为微信支付参数，paymethod 02 支付宝、03 微信。
 */
class H5NewPaySignEvent(
    var callbackId: Int,
    var sign: String?,
    var prepayId: String?,
    var nonceStr: String?,
    var paymethod: String?,
    var orderNo: String?,
    var amount: String?,
    var timeStamp: String?
)
