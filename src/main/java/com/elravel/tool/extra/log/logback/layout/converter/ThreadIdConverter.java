/*
 * Prints, for a logback pattern keyword, the numeric id of the thread that runs convert, taken
 * from Thread.currentThread().
 */
package com.elravel.tool.extra.log.logback.layout.converter;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

/**
 * 自定义标签：%threadid（打印日志的线程ID）
 */
public class ThreadIdConverter extends ClassicConverter {

	@Override
	public String convert(ILoggingEvent event) {
		return String.valueOf(Thread.currentThread().getId());
	}
}
