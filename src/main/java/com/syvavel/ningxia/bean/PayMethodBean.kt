/*
 * Describes one payment option row; isSelect marks the chosen option and defaults to false.
 */
package com.syvavel.ningxia.bean

/**
 * 支付方式 BEAN
 */
class PayMethodBean {
    var payIcon: Int = 0
    var payMethod: String? = null
    var payMethodType: String? = null
    var isSelect: Boolean = false
}
