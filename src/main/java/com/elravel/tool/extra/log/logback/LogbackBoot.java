/*
 * Reconfigures logback at runtime from a chosen configuration file. Callers set the optional path,
 * level and size values and the config location, then call init, which exports the non-blank
 * values as JVM system properties before reloading the logger context from the resolved URL.
 * destory detaches and resets the active context at shutdown.
 */
package com.elravel.tool.extra.log.logback;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.selector.ContextSelector;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.classic.util.ContextSelectorStaticBinder;
import ch.qos.logback.core.joran.spi.JoranException;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.slf4j.impl.StaticLoggerBinder;

public class LogbackBoot {
    /**
     * These are the system property names that init writes. Logback resolves ${...} variables in a
     * configuration file against system properties, so the file can refer to these names.
     */
    public static final String LOGPATH = "logback.logpath";
    public static final String ROOTLOGGER_LEVEL = "logback.rootLoggerLevel";
    public static final String MAXFILESIZE = "logback.maxFileSize";
    public static final String LOGBACKPROPERTIES = "logbackProperties";
    /**
     * This is the prefix that getURL strips before a class loader lookup; for example,
     * "classpath:logback.xml" looks up "logback.xml".
     */
    public static final String CLASSPATH_URL_PREFIX = "classpath:";
    private String logpath;
    private String rootLoggerLevel;
    private String maxFileSize;
    /**
     * The location may be a classpath: location, any URL, or a plain file path; see getURL.
     */
    private String logbackConfigLocation;

    public LogbackBoot() {
    }

    public String getLogpath() {
        return this.logpath;
    }

    public void setLogpath(String logpath) {
        this.logpath = logpath;
    }

    public String getRootLoggerLevel() {
        return this.rootLoggerLevel;
    }

    public void setRootLoggerLevel(String rootLoggerLevel) {
        this.rootLoggerLevel = rootLoggerLevel;
    }

    public String getMaxFileSize() {
        return this.maxFileSize;
    }

    public void setMaxFileSize(String maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public String getLogbackConfigLocation() {
        return this.logbackConfigLocation;
    }

    public void setLogbackConfigLocation(String logbackConfigLocation) {
        this.logbackConfigLocation = logbackConfigLocation;
    }

    public void init() throws Exception {
        // Blank values are skipped, leaving any property already set on the JVM in place.
        // Non-blank values are trimmed first, so " INFO " is stored as "INFO".
        if (StringUtils.isNotBlank(this.logpath)) {
            System.setProperty("logback.logpath", this.logpath.trim());
        }

        if (StringUtils.isNotBlank(this.rootLoggerLevel)) {
            System.setProperty("logback.rootLoggerLevel", this.rootLoggerLevel.trim());
        }

        if (StringUtils.isNotBlank(this.maxFileSize)) {
            System.setProperty("logback.maxFileSize", this.maxFileSize.trim());
        }

        try {
            // The URL is resolved before the reset, so an unresolvable location only prints an
            // error and leaves the running configuration untouched.
            URL url = getURL(this.logbackConfigLocation);
            // The cast assumes logback is the SLF4J binding; with any other binding it throws
            // ClassCastException.
            LoggerContext loggerContext = (LoggerContext) StaticLoggerBinder.getSingleton().getLoggerFactory();
            // Resetting stops and removes the current appenders and logger settings, so the new
            // file replaces the old setup rather than adding to it.
            loggerContext.reset();
            (new ContextInitializer(loggerContext)).configureByResource(url);
        } catch (FileNotFoundException e) {
            System.err.println("No logback configuration file found at [" + this.logbackConfigLocation + "]");
        } catch (JoranException e) {
            // Errors in the file itself are rethrown unchecked. By this point the context has
            // already been reset.
            throw new RuntimeException("Unexpected error while configuring logback", e);
        }

    }

    /**
     * Detaches the current context from logback's context selector by its name, then resets it so
     * its appenders stop.
     */
    public void destory() {
        ContextSelector contextSelector = ContextSelectorStaticBinder.getSingleton().getContextSelector();
        LoggerContext loggerContext = contextSelector.getLoggerContext();
        contextSelector.detachLoggerContext(loggerContext.getName());
        loggerContext.reset();
    }

    /**
     * Three forms are tried in order: a "classpath:" prefix looked up through the thread's context
     * class loader; any string java.net.URL accepts, such as "file:/opt/app/logback.xml"; and
     * finally a file path such as "conf/logback.xml", which URL rejects for lacking a scheme.
     */
    private static URL getURL(String location) throws FileNotFoundException {
        if (location.startsWith("classpath:")) {
            String path = location.substring("classpath:".length());
            URL resource = Thread.currentThread().getContextClassLoader().getResource(path);
            // A missing resource is reported as FileNotFoundException, which init catches and
            // prints.
            if (resource == null) {
                String description = "class path resource [" + path + "]";
                throw new FileNotFoundException(description + " cannot be resolved to URL because it does not exist");
            } else {
                return resource;
            }
        } else {
            try {
                // A well-formed URL is returned without checking that its target exists.
                return new URL(location);
            } catch (MalformedURLException e) {
                try {
                    // Relative paths resolve against the working directory. Like the classpath
                    // branch, this one checks that the file exists.
                    File file = new File(location);
                    if (!file.exists()) {
                        throw new FileNotFoundException("File [" + location + "] cannot be resolved to URL because it does not exist");
                    }
                    return file.toURI().toURL();
                } catch (MalformedURLException e1) {
                    throw new FileNotFoundException("Resource location [" + location + "] is neither a URL not a well-formed file path");
                }
            }
        }
    }
}
