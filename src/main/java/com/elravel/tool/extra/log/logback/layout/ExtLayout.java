/*
 * Registers four custom conversion words in the static converter map that Logback's PatternLayout
 * shares, so patterns using this layout can write %threadid, %sensitiveMsg, %logPreFix and
 * %extjson.
 */
package com.elravel.tool.extra.log.logback.layout;

import ch.qos.logback.classic.PatternLayout;

import com.elravel.tool.extra.log.logback.layout.converter.ExtJsonConverter;
import com.elravel.tool.extra.log.logback.layout.converter.LogPreFixConverter;
import com.elravel.tool.extra.log.logback.layout.converter.SensitiveMessageConverter;
import com.elravel.tool.extra.log.logback.layout.converter.ThreadIdConverter;

public class ExtLayout extends PatternLayout {

	static {
		// The block runs once when the class loads; because the map is static in PatternLayout,
		// PatternLayout instances built after that also see these words.
		defaultConverterMap.put("threadid", ThreadIdConverter.class.getName());
		defaultConverterMap.put("sensitiveMsg",SensitiveMessageConverter.class.getName());
		defaultConverterMap.put("logPreFix", LogPreFixConverter.class.getName());
		defaultConverterMap.put("extjson", ExtJsonConverter.class.getName());
	}

}
