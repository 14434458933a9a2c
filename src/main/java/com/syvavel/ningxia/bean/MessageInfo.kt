/*
 * Flat row model that mixes fields for every row style; which fields matter depends on type.
 * Numeric fields default to 0 and the rest to null, and sendBean carries a referral payload for
 * rows that need one.
 */
package com.syvavel.ningxia.bean

/**
 * 聊天列表的一行。type 选行的样式（1 收到，2 发出，6 检验，7 检查，12 处方，20 转诊，22 处方预付…），
 * sendState 3 为发送中、5 为已发送；voiceTime 为毫秒。
 */
class MessageInfo {
    var type = 0
    var content: String? = null
    var disType: String? = null
    var filepath: String? = null
    var imageUrl: String? = null
    var voiceTime: Long = 0
    var header: String? = null
    var time: String? = null
    var sendState = 0
    var state: String? = null
    var projectName: String? = null
    var hosName: String? = null
    var assayInfoFlow: String? = null
    var checkInfoFlow: String? = null
    var ypmc: String? = null
    var jbzd: String? = null
    var recipeFlow: String? = null
    var visitTimes: String? = null
    var sendBean: SendYYZZMsgBean? = null
}
