package com.syvavel.ningxia.event

/**
 * 刷新慢病续方列表。
 */
class RefreshMbyfEvent(var message: String)
