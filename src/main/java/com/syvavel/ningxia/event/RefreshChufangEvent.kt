package com.syvavel.ningxia.event

/**
 * 刷新处方列表。
 */
class RefreshChufangEvent(var message: String)
