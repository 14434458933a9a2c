/*
 * Wraps one mutable identity card number string as a standalone object.
 */
package com.syvavel.ningxia.event

class SendIdCardNumber(var idCardNumber:String)//发送身份证号码
