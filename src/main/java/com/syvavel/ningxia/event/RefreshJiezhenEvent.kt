package com.syvavel.ningxia.event

/**
 * 刷新接诊列表。
 */
class RefreshJiezhenEvent(var message: String)
