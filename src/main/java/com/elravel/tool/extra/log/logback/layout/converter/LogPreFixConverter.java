/*
 * Supplies the text for a logback pattern keyword from the logging event's MDC entry stored under
 * LOG_PREFIX.
 */
package com.elravel.tool.extra.log.logback.layout.converter;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.Map;

/**
 * 自定义标签：%logPreFix（日志前缀，取 MDC 中 logPreFix 的值，如请求流水号；未设置时为空）
 */
public class LogPreFixConverter extends ClassicConverter {

	public static final String LOG_PREFIX = "logPreFix";

	@Override
	public String convert(ILoggingEvent event) {
		Map<String, String> mdc = event.getMDCPropertyMap();
		String prefix = mdc == null ? null : mdc.get(LOG_PREFIX);
		// A missing MDC map or missing key prints nothing instead of failing.
		return prefix == null ? "" : prefix;
	}
}
