package com.syvavel.ningxia.event

/**
 * 刷新住院记录。
 */
class RefreshHosRecordEvent(var message: String)
