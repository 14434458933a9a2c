/*
 * The outer class declares no fields; it only namespaces Detail.
 */
package com.syvavel.ningxia.bean

/**
 * 处方聊天记录；Detail 为主诉消息的内容。
 */
class PrescriptionChatHisBean {
    class Detail {
        var patientComplaints: String? = null
    }
}
