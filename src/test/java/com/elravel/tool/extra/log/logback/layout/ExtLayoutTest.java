/*
 * Loads a console configuration through LogbackBoot at two root levels and compares the exact
 * console text. Each line joins the thread id, the logPreFix MDC value, the ext JSON and the
 * masked message, separated by vertical bars.
 */
package com.elravel.tool.extra.log.logback.layout;

import static org.junit.Assert.assertEquals;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

import com.elravel.tool.extra.log.logback.LogbackBoot;
import com.elravel.tool.extra.log.logback.layout.converter.ExtJsonConverter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class ExtLayoutTest {

    @AfterClass
    public static void restoreLogback() throws Exception {
        LoggerContext ctx = (LoggerContext) LoggerFactory.getILoggerFactory();
        ctx.reset();
        new ContextInitializer(ctx).autoConfig();
    }

    /** 按给定根级别加载 ExtConsoleAppender + ExtLayout 配置，记两条日志，返回控制台输出 */
    private static String logToConsole(String level) throws Exception {
        LogbackBoot boot = new LogbackBoot();
        boot.setRootLoggerLevel(level);
        boot.setLogbackConfigLocation("classpath:elravel/ext-console-logback.xml");
        boot.init();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped after init, so the capture relies on the appender writing to
        // whichever System.out is current when an event is logged.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            Logger log = LoggerFactory.getLogger("layout");
            MDC.put("logPreFix", "[req-1]");
            ExtJsonConverter.setExtJson("{\"order\":\"A1\"}");
            log.info("pay name:张三丰 mobile:13812345678 done");
            MDC.remove("logPreFix");
            // The expected output shows no ext JSON on this line, so the value set earlier appears
            // only on the first line after it was set.
            log.info("no ext");
            ExtJsonConverter.setExtJson("{\"order\":\"A2\"}");
            // Setting and then resetting shows that resetExtJson clears a value that has not been
            // logged yet.
            ExtJsonConverter.resetExtJson();
            log.info("after reset");
        } finally {
            System.setOut(out);
            // Reset again in finally so a value left on this thread cannot reach later tests.
            ExtJsonConverter.resetExtJson();
        }
        return buf.toString("UTF-8");
    }

    @Test
    public void patternWritesThreadIdPrefixExtJsonAndMaskedMessage_onlyAtDebug() throws Exception {
        String tid = String.valueOf(Thread.currentThread().getId());
        assertEquals("[" + tid + "] [req-1]|{\"order\":\"A1\"}|pay name:张** mobile:138****5678 done\n"
                + "[" + tid + "] ||no ext\n"
                + "[" + tid + "] ||after reset\n", logToConsole("DEBUG"));
        // The same three info calls print nothing when the root level is INFO.
        assertEquals("", logToConsole("INFO"));
    }
}
