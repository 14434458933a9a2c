/*
 * Response with a nullable DataBean holding one token string.
 */
package com.syvavel.ningxia.bean

/**
 * getToken：健康资讯页用的 token。
 */
class GetTokenBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var token: String? = null
    }
}
