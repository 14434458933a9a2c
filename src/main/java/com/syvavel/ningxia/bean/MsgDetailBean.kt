/*
 * Holds one notification's details: a numeric status code, a message and a single nullable data
 * object.
 */
package com.syvavel.ningxia.bean

/* 说明：通知详情 */
class MsgDetailBean {
    var data: DataBean? = null
    var rspMsg: String? = null
    var rspCode: Int = 0

    class DataBean {
        var groupFlow: String? = null
        /**
         * messageType, deployStatus, msgExpires and deviceType are Ints that default to 0, so a 0
         * cannot be told apart from an unset value.
         */
        var messageType: Int = 0
        var channelId: String? = null
        var title: String? = null
        var deployStatus: Int = 0
        var sound: String? = null
        var description: String? = null
        var messageFlow: String? = null
        var msgExpires: Int = 0
        var deviceType: Int = 0
        var sendTime: String? = null
        var apiKey: String? = null
        var secretKey: String? = null
        var sendTimeShow: String? = null
    }
}
