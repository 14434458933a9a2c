/*
 * Unlike most responses here, rspCode is nullable text, so success checks compare strings; the
 * nullable DataBean holds order and payment parameters as text.
 */
package com.syvavel.ningxia.bean

/**
 * 下单取支付签名的结果：sign 为支付宝订单串或微信签名，其余为微信支付参数。rspCode 为文本。
 */
class PayBean {
    var rspCode: String? = null
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var orderId: String? = null
        var sign: String? = null
        var partnerId: String? = null
        var prepayId: String? = null
        var nonceStr: String? = null
        var timeStamp: String? = null
    }
}
