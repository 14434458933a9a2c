package com.elravel.tool.extra.log.logback.appender;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.ConsoleAppender;

import org.slf4j.LoggerFactory;

/**
 * 类ExtConsoleAppender.java的实现描述：扩展ConsoleAppender
 *
 * 当 ROOT 的 level 为 debug 时 开启 ConsoleAppender的输出
 */
public class ExtConsoleAppender<E> extends ConsoleAppender<E> {

    /**
     * 控制台输出开关
     */
    private static Boolean enableConsole;

    /**
     * 默认的构造函数
     */
    public ExtConsoleAppender() {

    }
    /**
     * Clears the flag. It is static, so all instances of this appender share one value.
     */
    public static void init(){
        enableConsole = null;
    }

    /**
     * 添加控制台输出
     *
     * @param eventObject
     */
    @Override
    protected void append(E eventObject) {
        // Each non-null event recomputes the flag from the root logger's level, and only DEBUG
        // enables output, so TRACE does not. A null event reuses the last flag.
        if (eventObject != null) {
            // The cast assumes logback is the bound SLF4J implementation.
            LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
            //        获取 ROOT 日志记录器
            ch.qos.logback.classic.Logger rootLogger = lc.getLogger(ch.qos.logback.classic.Logger.ROOT_LOGGER_NAME);
            //        获取日志RootLoggerLevel
            Level level = rootLogger.getLevel();
//            判断日志Level
            if (Level.DEBUG.equals(level)) {
//            enableConsole 设置为true 开启 控制台输出
                enableConsole = true;
            } else {
//            enableConsole 设置为false 关闭 控制台输出
                enableConsole = false;
            }
        }
//        当enableConsole 为true时才调用父类的append方法 输出到控制台
        if (enableConsole) {
            super.append(eventObject);
        }
    }
}
