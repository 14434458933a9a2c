package com.syvavel.ningxia.event

/**
 * 就诊人已删除（shanchu），刷新列表。
 */
class DeletePatientEvent(var message: String)
