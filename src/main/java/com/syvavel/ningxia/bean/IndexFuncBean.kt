package com.syvavel.ningxia.bean

/**
 * 首页功能入口：标题与图标资源。
 */
class IndexFuncBean(var title: String?, var resId: Int)
