/*
 * Runs LibraryExample.main with System.out captured, then checks the output for a masked booking
 * line and a completed push line with numeric msgId and sendTime.
 */
package com.elravel.tool.extra.example;

import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.slf4j.LoggerFactory;

public class LibraryExampleTest {

    @Test
    public void logsMaskedMessageAndPushes() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            LibraryExample.main(new String[0]);
        } finally {
            System.setOut(out);
            // Reset and autoConfig reload logback's default configuration, so whatever main set up
            // does not carry into later tests.
            LoggerContext ctx = (LoggerContext) LoggerFactory.getILoggerFactory();
            ctx.reset();
            new ContextInitializer(ctx).autoConfig();
        }
        String text = buf.toString("UTF-8");
        // Echoes the captured output to the real console so it still shows in the test log.
        out.print(text);
        // The name keeps only its first character, and the mobile number keeps its first three and
        // last four digits.
        assertTrue(text, text.contains("预约成功 name:张** mobile:138****5678"));
        assertTrue(text, text.matches("(?s).*推送完成 msgId:\\d+ sendTime:\\d+.*"));
    }
}
