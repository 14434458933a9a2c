/*
 * Holds a nullable item list, a location, a state and the assay flow.
 */
package com.syvavel.ningxia.bean

/**
 * 检验申请单消息内容：jyxm 检验项目，jydd 检验地点。
 */
class ChatJyBean {
    var jyxm: List<String>? = null
    var jydd: String? = null
    var state: String? = null
    var assayInfoFlow: String? = null
}
