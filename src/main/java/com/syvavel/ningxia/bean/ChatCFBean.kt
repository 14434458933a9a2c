/*
 * Message content holding a nullable list of names plus three text fields.
 */
package com.syvavel.ningxia.bean

/**
 * 电子处方消息内容：ypmc 药品名称，jbzd 疾病诊断。
 */
class ChatCFBean {
    var ypmc: List<String>? = null
    var jbzd: String? = null
    var state: String? = null
    var recipeFlow: String? = null
}
