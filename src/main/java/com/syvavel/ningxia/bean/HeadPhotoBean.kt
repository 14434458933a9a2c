/*
 * Mutable holder whose optional DataBean carries a single nullable headUrl string.
 */
package com.syvavel.ningxia.bean

class HeadPhotoBean {

    var rspCode = 0
    var rspMsg: String? = null
    var data: DataBean? = null

    class DataBean {

        var headUrl: String? = null
    }
}
