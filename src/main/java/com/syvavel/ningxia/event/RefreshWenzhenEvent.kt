package com.syvavel.ningxia.event

/**
 * 刷新问诊列表。
 */
class RefreshWenzhenEvent(var message: String)
