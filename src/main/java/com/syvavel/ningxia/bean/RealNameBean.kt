/*
 * Response with a nullable DataBean holding certifyId and url as nullable text.
 */
package com.syvavel.ningxia.bean

/**
 * faceDetect：人脸实名认证的 certifyId 与认证地址。
 */
class RealNameBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var certifyId: String? = null
        var url: String? = null
    }
}
