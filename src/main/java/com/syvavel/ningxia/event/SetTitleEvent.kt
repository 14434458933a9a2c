package com.syvavel.ningxia.event

/**
 * 网页设置标题（setTitle）。
 */
class SetTitleEvent(var message: String, var title: String?)
