package com.syvavel.ningxia.bean

/**
 * 处方预付消息内容；state "0" 未处理，"1" 同意，"2" 不同意。
 */
class SendCFYFBean(
    var docName: String?,
    var depName: String?,
    var state: String?,
    var id: String?,
    var type: String?,
    var times: String?,
    var businessFlow: String?
)
