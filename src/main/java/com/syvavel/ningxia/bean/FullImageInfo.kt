/*
 * Screen position and size default to 0; imageUrl starts null.
 */
package com.syvavel.ningxia.bean

/**
 * 点开的图片在屏幕上的位置与大小，以 sticky 事件交给大图页。
 */
class FullImageInfo {
    var locationX = 0
    var locationY = 0
    var width = 0
    var height = 0
    var imageUrl: String? = null
}
