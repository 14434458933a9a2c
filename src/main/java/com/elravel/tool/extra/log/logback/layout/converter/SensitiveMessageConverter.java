/*
 * Masks sensitive values in each formatted log message for %sensitiveMsg. convert passes the
 * message to replaceSensitiveInfo, which walks every key of the shared static map and rewrites
 * each key: followed by a value. The value goes through SensitiveInfoUtils.convertMsg with the
 * key's SensitiveType, or the whole match becomes one space when the type is NULL. Keys are
 * matched case-insensitively and are used as regex text. If anything throws, the error goes to
 * stderr and the original message is returned.
 */
package com.elravel.tool.extra.log.logback.layout.converter;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import com.elravel.tool.extra.log.util.SensitiveInfoUtils;
import com.elravel.tool.extra.log.util.SensitiveType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义标签：%sensitiveMsg(由于有些Msg的数据有敏感信息，这里写自定义处理敏感信息)
 */
public class SensitiveMessageConverter extends ClassicConverter {

	/**
	 * Public, static and mutable, and shared by all converter instances. No key here ends with a
	 * quote, so none matches jsonReq and every entry takes the replaceKeyValue path.
	 */
	public static Map<String, SensitiveType> sensitiveInfoMap = new HashMap<String, SensitiveType>() {
		private static final long serialVersionUID = 1L;

		{
			// Matched case-insensitively, so a serialVersionUID:123 pair such as formatBean output
			// contains collapses to a single space.
			this.put("serialversionuid", SensitiveType.NULL);
			this.put("accountNo", SensitiveType.BANK_CARD);
			this.put("card_no", SensitiveType.BANK_CARD);
			this.put("cvv", SensitiveType.ALL);
			this.put("effdate", SensitiveType.ALL);
			this.put("expdate", SensitiveType.ALL);
			this.put("validdate", SensitiveType.ALL);
			this.put("name", SensitiveType.CHINESE_NAME);
			this.put("certifino", SensitiveType.ID_CARD);
			this.put("certifyno", SensitiveType.ID_CARD);
			this.put("id_no", SensitiveType.ID_CARD);
			this.put("mobile", SensitiveType.MOBILE_PHONE);
			this.put("phone", SensitiveType.MOBILE_PHONE);
			this.put("phoneNum", SensitiveType.MOBILE_PHONE);
			this.put("tel", SensitiveType.MOBILE_PHONE);
			this.put("address", SensitiveType.ADDRESS);
			this.put("addr", SensitiveType.ADDRESS);
			this.put("email", SensitiveType.EMAIL);
		}
	};

	// 判断这个是否时json格式
	private static String jsonReq = "^.+\"$";

	Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	public String convert(ILoggingEvent iloggingEvent) {
		// The formatted message already has its {} arguments substituted, so parameter values are
		// masked too.
		String msg = iloggingEvent.getFormattedMessage();
		if (StringUtils.isBlank(msg)) {
			return "";
		}
		try {
			msg = replaceSensitiveInfo(msg);
			if (Level.INFO.equals(iloggingEvent.getLevel())) {
			}
		} catch (Throwable e) {
			System.err.println("SensitiveMessageConverter处理异常" + e.getMessage());
		}
		return msg;
	}

	/**
	 * 替换信息中的敏感信息。
	 */
	public String replaceSensitiveInfo(String msg) {
		for (String key : SensitiveMessageConverter.sensitiveInfoMap.keySet()) {
			SensitiveType sensitiveType = sensitiveInfoMap.get(key);
			// key是json格式的，将之当做json格式解析
			if (key != null && key.matches(SensitiveMessageConverter.jsonReq)) {
				msg = replaceJson(sensitiveType, key, msg);
			}
			else {
				msg = replaceKeyValue(sensitiveType, key, msg);
			}
		}
		return msg;
	}

	/**
	 * key中已经有了json格式
	 */
	private String replaceJson(SensitiveType sensitiveType, String key, String msg) {
		// For the key "name" (quotes included) and the message {"name":"abc","x":1}, the match is
		// "name":"abc". Its value abc is masked and written back in quotes. The matcher keeps
		// scanning the original string, and replace swaps every literal copy of the match.
		Pattern p = Pattern.compile(key + ":.+?(\"|.$)", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(msg);
		while (m.find()) {
			String s = m.group();
			String v = sensitiveType.equals(SensitiveType.NULL) ? " "
					: key + ":\"" + SensitiveInfoUtils.convertMsg(sensitiveType, s.replaceAll("(?i)" + key + ":", "").replaceAll("\"", "").trim())
							+ "\"";
			msg = msg.replace(s, v);
		}
		return msg;
	}

	/**
	 * key-value类型
	 */
	private String replaceKeyValue(SensitiveType sensitiveType, String key, String msg) {
		// Matches key: followed by optional whitespace and then the shortest run that ends
		// in whitespace or the last character. For example, "mobile:12345 ok" matches
		// "mobile:12345 ". With no word boundary, "name" also matches inside "merName:".
		Pattern p = Pattern.compile(key + ":(\\s*.+?(\\s|.$))", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(msg);
		while (m.find()) {
			String s = m.group();
			String v = sensitiveType.equals(SensitiveType.NULL) ? " "
					: key + ":" + SensitiveInfoUtils.convertMsg(sensitiveType, s.replaceAll("(?i)" + key + ":", "").trim()) + " ";
			msg = msg.replace(s, v);
		}
		return msg;
	}

}
