/*
 * Carries only a numeric rspCode and rspMsg; no record list is declared.
 */
package com.syvavel.ningxia.bean

/**
 * 住院缴费记录（pay/getHosPayRecordList）的应答。
 */
class HosPayRecordListBean {
    var rspCode = 0
    var rspMsg: String? = null
}
