/*
 * Uses code and msg instead of rspCode; the nullable DataBean holds src and messageId.
 */
package com.syvavel.ningxia.bean

/**
 * 聊天图片、语音上传的结果：data.src 为文件地址。
 */
class UploadChatPhotoBean {
    var code = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean {
        var src: String? = null
        var messageId: String? = null
    }
}
