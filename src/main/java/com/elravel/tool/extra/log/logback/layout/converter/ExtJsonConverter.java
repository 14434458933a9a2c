/*
 * Carries a per-thread JSON fragment into log output. setExtJson checks the string and stores it
 * in a ThreadLocal; convert then writes it for %extjson and clears it, so it appears only in the
 * first log line rendered on that thread afterwards. Rejected input is reported through the class
 * logger and leaves any earlier value in place, and resetExtJson drops a value that was never
 * written out.
 */
package com.elravel.tool.extra.log.logback.layout.converter;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义标签：%extjson(Json格式，将作为单独一个Json对象显示，不拆解成多个属性)</br>
 * 日志设置的时候注意以下规范，否则事与愿违：</br>
 * <pre>{@code
 * ExtJsonConverter.setExtJson();可以在基础拦截器第一时间设置扩展域信息
 * 但在处理完后，必须尽快调用ExtJsonConverter.resetExtJson();重置扩展域信息
 * 否则扩展域的内容会进入下个请求的业务，普遍应用于WEB应用, RCS之类的业务框架
 * }</pre>
 */
public class ExtJsonConverter extends ClassicConverter {
	
	private static final ThreadLocal<String> extJsonThreadLocal = new ThreadLocal<String>();
	
	private static final Logger logger = LoggerFactory.getLogger(ExtJsonConverter.class);
	
	public static void resetExtJson() {
		extJsonThreadLocal.remove();
	}

	public static void setExtJson(String extJson) {
		if (StringUtils.isBlank(extJson)) {
			return;
		}
		try {
			// Accepts text that, after optional leading whitespace, starts with { or [; nothing
			// after that first bracket is checked.
			if (!extJson.matches("^[\r\n\f\t\\x20]*[\\{\\[][\\s\\S]*")) {
				throw new Exception("json格式错误");
			}
			// Any | character rejects the whole fragment, so nothing is stored.
			if (extJson.indexOf("|") != -1) {
				throw new Exception("json扩展域中不能出现|");
			}
			extJsonThreadLocal.set(extJson);
		} catch (Exception e) {
			logger.error("扩展日志格式错误", e);
		}
	}

	@Override
	public String convert(ILoggingEvent event) {
		try {
			String extJson = extJsonThreadLocal.get();
			if (StringUtils.isNotBlank(extJson)) {
				// Clearing here means a second event on the same thread renders an empty string.
				resetExtJson();
				return extJson;
			}
		} catch (Throwable e) {
			System.err.println("ExtJsonConverter处理异常" + e.getMessage());
		}
		return "";
	}
}
