/*
 * Drives one LogbackBoot instance through several reconfigurations. First a classpath config
 * writes to one folder, then a file-path config writes to another. Finally, two missing locations
 * must leave that last working setup in place. Each step logs through SLF4J and reads app.log
 * back. The AfterClass hook reloads logback's default configuration so later test classes start
 * from it.
 */
package com.elravel.tool.extra.log.logback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.LoggerFactory;

public class LogbackBootTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @AfterClass
    public static void restoreLogback() throws Exception {
        LoggerContext ctx = (LoggerContext) LoggerFactory.getILoggerFactory();
        ctx.reset();
        new ContextInitializer(ctx).autoConfig();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void reloadsFromClasspathAndFileLocations_keepsConfigOnBadLocation() throws Exception {
        File first = tmp.newFolder(), second = tmp.newFolder();
        LogbackBoot boot = new LogbackBoot();
        // The padded path checks that surrounding spaces are trimmed before the value is published
        // as the LOGPATH system property.
        boot.setLogpath(" " + first.getPath() + " ");
        boot.setRootLoggerLevel("INFO");
        boot.setMaxFileSize("1MB");
        boot.setLogbackConfigLocation("classpath:elravel/ext-file-logback.xml");
        boot.init();
        assertEquals(first.getPath(), System.getProperty(LogbackBoot.LOGPATH));
        LoggerFactory.getLogger("boot").info("card_no:6222021234567890123 paid");
        // Dropped because the root level is INFO.
        LoggerFactory.getLogger("boot").debug("hidden at INFO");
        // The 19-digit card number keeps its first six and last four digits, with nine stars
        // between them.
        assertEquals("INFO card_no:622202*********0123 paid\n", read(new File(first, "app.log")));

        boot.setLogpath(second.getPath());
        // The same XML as before, loaded by absolute file path instead of a classpath prefix.
        boot.setLogbackConfigLocation(new File(getClass().getResource("/elravel/ext-file-logback.xml").toURI()).getPath());
        boot.init();
        LoggerFactory.getLogger("boot").info("second");
        assertEquals("INFO second\n", read(new File(second, "app.log")));

        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true, "UTF-8"));
        try {
            boot.setLogbackConfigLocation("classpath:elravel/missing.xml");
            // A missing classpath location prints the message below to System.err and keeps the
            // second folder's setup.
            boot.init();
        } finally {
            System.setErr(err);
        }
        assertTrue(buf.toString("UTF-8").contains("No logback configuration file found at [classpath:elravel/missing.xml]"));
        LoggerFactory.getLogger("boot").info("still here");
        assertTrue(read(new File(second, "app.log")).endsWith("INFO still here\n"));
        // For a missing file path the test checks only that the previous setup is kept, not for
        // any message.
        boot.setLogbackConfigLocation(new File(tmp.getRoot(), "missing.xml").getPath());
        boot.init();
        LoggerFactory.getLogger("boot").info("kept");
        assertTrue(read(new File(second, "app.log")).endsWith("INFO kept\n"));
        boot.destory();
    }
}
