/*
 * Version response whose single nullable DataBean carries file and description text, forceUpgrade
 * as text, and fileSize as a Long starting at 0.
 */
package com.syvavel.ningxia.bean

/**
 * getAppInfo：最新版本信息，version 为版本号（整数文本），fileSize 为字节数。
 */
class AppInfoBean {
    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {
        var version: String? = null
        var versionName: String? = null
        var fileName: String? = null
        var fileUrl: String? = null
        var description: String? = null
        var forceUpgrade: String? = null
        var fileSize: Long = 0
    }
}
