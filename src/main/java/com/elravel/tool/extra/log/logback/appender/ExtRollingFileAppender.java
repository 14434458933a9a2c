/*
 * Adds nothing to the rolling file appender it extends, so its behaviour is inherited unchanged.
 */
package com.elravel.tool.extra.log.logback.appender;

import ch.qos.logback.core.rolling.RollingFileAppender;

public class ExtRollingFileAppender<E> extends RollingFileAppender<E> {


}
