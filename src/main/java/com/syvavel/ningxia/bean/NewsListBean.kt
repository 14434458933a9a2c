/*
 * Only a numeric rspCode and rspMsg; no list fields are declared.
 */
package com.syvavel.ningxia.bean

/**
 * 消息列表的应答。
 */
class NewsListBean {
    var rspCode = 0
    var rspMsg: String? = null
}
