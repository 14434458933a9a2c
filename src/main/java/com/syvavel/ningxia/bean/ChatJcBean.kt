/*
 * Holds a nullable item list, a location, a state and the check flow.
 */
package com.syvavel.ningxia.bean

/**
 * 检查申请单消息内容：jcxm 检查项目，jcdd 检查地点。
 */
class ChatJcBean {
    var jcxm: List<String>? = null
    var jcdd: String? = null
    var state: String? = null
    var checkInfoFlow: String? = null
}
