/*
 * Masks a text according to its sensitive type, keeping a fixed number of leading and trailing
 * characters and replacing the rest with one asterisk each. The masked text therefore keeps the
 * original length, except for NULL, which yields an empty string.
 */
package com.elravel.tool.extra.log.util;

import org.apache.commons.lang.StringUtils;

/**
 * 敏感信息脱敏：按类型保留部分字符，其余用*代替
 */
public class SensitiveInfoUtils {

	public static String convertMsg(SensitiveType sensitiveType, String msg) {
		// Null, empty or all-whitespace input is returned unchanged. A null sensitiveType throws
		// NullPointerException at the switch.
		if (StringUtils.isBlank(msg)) {
			return msg;
		}
		int len = msg.length();
		switch (sensitiveType) {
		case CHINESE_NAME:
			// 只显示第一个汉字：李**
			return keep(msg, 1, 0);
		case ID_CARD:
		case FIXED_PHONE:
			// 只显示后四位
			return keep(msg, 0, 4);
		case MOBILE_PHONE:
			// 显示前三位和后四位：138****1234
			return keep(msg, 3, 4);
		case ADDRESS:
			// 只显示前六个字（到区县），其余隐藏
			return keep(msg, 6, 0);
		case EMAIL:
			// 邮箱前缀只显示第一个字母：g**@163.com
			int at = msg.indexOf('@');
			return at <= 0 ? keep(msg, 1, 0) : keep(msg.substring(0, at), 1, 0) + msg.substring(at);
		case BANK_CARD:
			// 显示前六位和后四位
			return keep(msg, 6, 4);
		case BANK_NAME:
		case CNAPS_CODE:
			// 只显示前两位
			return keep(msg, 2, 0);
		case NULL:
			return "";
		case BANK_CARD_DATE:
		case ALL:
		default:
			return StringUtils.repeat("*", len);
		}
	}

	/**
	 * 保留前 left 位和后 right 位，中间用*代替；过短时只保留前 left 位（或全部隐藏）
	 */
	private static String keep(String msg, int left, int right) {
		int len = msg.length();
		// When the kept parts would cover the whole text, right is dropped and left is capped at
		// length minus one, so at least one star remains. For example ab with 3 and 4 gives a*,
		// and a one-character text gives a single star.
		if (left + right >= len) {
			right = 0;
			left = Math.min(left, len - 1);
		}
		// In the normal case an 11-character text with 3 and 4 kept becomes 3 characters, 4 stars
		// and 4 characters.
		return msg.substring(0, left) + StringUtils.repeat("*", len - left - right) + msg.substring(len - right);
	}
}
