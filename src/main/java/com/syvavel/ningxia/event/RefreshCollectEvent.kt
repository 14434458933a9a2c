package com.syvavel.ningxia.event

/**
 * 关注状态变了，刷新医生列表。
 */
class RefreshCollectEvent(var message: String)
