package com.elravel.tool.extra.log.util;

/**
 * In SensitiveMessageConverter, NULL removes both the key and the value, leaving a single space.
 */
public enum SensitiveType {
	// 汉语姓名
	CHINESE_NAME,
	// 身份证号
	ID_CARD,
	// 固定电话
	FIXED_PHONE,
	// 手机号码
	MOBILE_PHONE,
	// 地址
	ADDRESS,
	// 电子邮件
	EMAIL,
	// 银行卡
	BANK_CARD,
	// 银行名称
	BANK_NAME,
	// 银行联行号
	CNAPS_CODE,
	// 银行卡有效期
	BANK_CARD_DATE,
	// 所有信息
	ALL,
	// 无敏感信息
	NULL;

}
