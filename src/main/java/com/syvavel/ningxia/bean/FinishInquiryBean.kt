/*
 * Wraps msg twice: MsgBean holds an avatar and an InquiryFinishBean payload.
 */
package com.syvavel.ningxia.bean

/**
 * 问诊结束消息（TYPE_WZJS_MESSAGE），msg.msg.pj_state 为评价状态（Y 已评价）。
 */
class FinishInquiryBean {
    var msg: MsgBean? = null

    class MsgBean {
        var avatar: String? = null
        var msg: InquiryFinishBean? = null
    }
}
