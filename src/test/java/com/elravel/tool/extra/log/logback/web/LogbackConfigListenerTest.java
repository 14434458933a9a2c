/*
 * Tests LogbackConfigListener through a ServletContext built as a dynamic proxy, feeding it init
 * parameters for log path, root level, file size and config location. The first test checks that
 * contextInitialized sets up file logging at the given level with masking. It also checks that
 * contextDestroyed removes every root appender, so later events are not written. The second test
 * checks that a missing config location is reported through ServletContext.log.
 */
package com.elravel.tool.extra.log.logback.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.LoggerFactory;

public class LogbackConfigListenerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @AfterClass
    public static void restoreLogback() throws Exception {
        LoggerContext ctx = (LoggerContext) LoggerFactory.getILoggerFactory();
        ctx.reset();
        new ContextInitializer(ctx).autoConfig();
    }

    /** 只实现 getInitParameter 和 log 的 ServletContext */
    static ServletContextEvent event(final Map<String, String> params, final List<String> log) {
        // Every other method throws UnsupportedOperationException, including toString, equals and
        // hashCode, which a proxy also routes here. The test therefore fails if the listener uses
        // any other part of the context.
        ServletContext sc = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
                new Class<?>[] { ServletContext.class }, (proxy, m, args) -> {
                    // A missing parameter yields null, as with a real ServletContext.
                    if (m.getName().equals("getInitParameter")) return params.get(args[0]);
                    if (m.getName().equals("log")) {
                        log.add((String) args[0]);
                        return null;
                    }
                    throw new UnsupportedOperationException(m.getName());
                });
        return new ServletContextEvent(sc);
    }

    @Test
    public void configuresAtStartAndStopsAtEnd() throws Exception {
        File dir = tmp.newFolder();
        Map<String, String> params = new HashMap<>();
        params.put(LogbackConfigListener.LOGPATH, dir.getPath());
        params.put(LogbackConfigListener.ROOTLOGGER_LEVEL, "WARN");
        params.put(LogbackConfigListener.MAXFILESIZE, "1MB");
        params.put(LogbackConfigListener.CONFIG_LOCATION_PARAM, "classpath:elravel/ext-file-logback.xml");
        LogbackConfigListener listener = new LogbackConfigListener();
        listener.contextInitialized(event(params, new ArrayList<String>()));
        // Below the WARN root level, so it must not reach the file.
        LoggerFactory.getLogger("web").info("below WARN");
        LoggerFactory.getLogger("web").warn("mobile:13812345678 failed");
        File file = new File(dir, "app.log");
        // Only the warning is in the file, with the mobile number masked to its first three and
        // last four digits.
        assertEquals("WARN mobile:138****5678 failed\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Shutdown is given its own event; the test then checks that the root logger has no
        // appenders left.
        listener.contextDestroyed(event(params, new ArrayList<String>()));
        Logger root = (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        assertFalse(root.iteratorForAppenders().hasNext());
        LoggerFactory.getLogger("web").warn("after stop");
        // The file content is unchanged, so the warning logged after shutdown was not written to
        // it.
        assertEquals("WARN mobile:138****5678 failed\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void reportsMissingConfigLocation() {
        Map<String, String> params = new HashMap<>();
        params.put(LogbackConfigListener.CONFIG_LOCATION_PARAM, "classpath:elravel/missing.xml");
        List<String> log = new ArrayList<>();
        new LogbackConfigListener().contextInitialized(event(params, log));
        // The message is the first ServletContext.log entry, worded the same as the System.err
        // text expected in LogbackBootTest.
        assertEquals("No logback configuration file found at [classpath:elravel/missing.xml]", log.get(0));
    }
}
