package com.syvavel.ningxia.event

import com.syvavel.ningxia.bean.PushMsgBean

/**
 * 推送打开的问诊（push）；bean 为推送内容。
 */
class PushMsgEvent(var message: String, var bean: PushMsgBean?)
