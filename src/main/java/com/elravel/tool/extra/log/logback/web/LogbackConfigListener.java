/*
 * Configures Logback when the web application starts and tears it down when it stops. Startup
 * first copies three settings (log path, root logger level and maximum file size) into JVM system
 * properties, so the Logback configuration file can refer to them. They come either from a
 * resource bundle named by the logbackProperties init parameter or from init parameters with the
 * same names. Only then does it resolve logbackConfigLocation through getURL and reconfigure the
 * current LoggerContext, so the properties exist before the file is read.
 */
package com.elravel.tool.extra.log.logback.web;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.selector.ContextSelector;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.classic.util.ContextSelectorStaticBinder;
import ch.qos.logback.core.joran.spi.JoranException;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.lang.StringUtils;
import org.slf4j.ILoggerFactory;
import org.slf4j.impl.StaticLoggerBinder;

public class LogbackConfigListener implements ServletContextListener {

	public static final String CLASSPATH_URL_PREFIX = "classpath:";

	/**
	 * Init parameter holding the configuration location, written as classpath:path, as a full URL,
	 * or as a file path.
	 */
	public static final String CONFIG_LOCATION_PARAM = "logbackConfigLocation";

	public static final String LOGBACKPROPERTIES = "logbackProperties";

	// 设置日志存放的目录名
	public static final String LOGPATH = "logback.logpath";

	// 设置日志等级 info / warn.
	public static final String ROOTLOGGER_LEVEL = "logback.rootLoggerLevel";

	// 设置日志文件大小
	public static final String MAXFILESIZE = "logback.maxFileSize";

	/**
	 * This method is invoked when the Web Application is starting. It tries its
	 * best to find the location of the logback configuration file, and if
	 * success, initialize the logback logging system with it. If the location
	 * of the logback configuration file is not found, just give up the
	 * initialization.
	 */
	public void contextInitialized(ServletContextEvent sce) {
		ServletContext servletContext = sce.getServletContext();

		// 1.根据系名設置log文件存放的位置
		if (StringUtils.isNotBlank(servletContext.getInitParameter(LOGBACKPROPERTIES))) {
			String logbackProperties = servletContext.getInitParameter(LOGBACKPROPERTIES);
			boolean endwithProperties = logbackProperties.endsWith(".properties");
			if (endwithProperties) {
				// getBundle takes a base name without extension, so log.properties becomes log.
				logbackProperties = logbackProperties.replace(".properties", "");
			}
			ResourceBundle bundle = ResourceBundle.getBundle(logbackProperties);
			// All three bundle keys are required: getString throws MissingResourceException when
			// one is absent, and that exception is not caught in this method.
			String logpath = bundle.getString(LOGPATH).trim();
			System.setProperty(LOGPATH, logpath);
			String rootLoggerLevel = bundle.getString(ROOTLOGGER_LEVEL).trim();
			System.setProperty(ROOTLOGGER_LEVEL, rootLoggerLevel);
			String MaxFileSize = bundle.getString(MAXFILESIZE).trim();
			System.setProperty(MAXFILESIZE, MaxFileSize);
		}
		else {
			if (StringUtils.isNotBlank(servletContext.getInitParameter(LOGPATH))) {
				String logpath = servletContext.getInitParameter(LOGPATH).trim();
				System.setProperty(LOGPATH, logpath);
			}
			if (StringUtils.isNotBlank(servletContext.getInitParameter(ROOTLOGGER_LEVEL))) {
				String rootLoggerLevel = servletContext.getInitParameter(ROOTLOGGER_LEVEL).trim();
				System.setProperty(ROOTLOGGER_LEVEL, rootLoggerLevel);
			}
			if (StringUtils.isNotBlank(servletContext.getInitParameter(MAXFILESIZE))) {
				String MaxFileSize = servletContext.getInitParameter(MAXFILESIZE).trim();
				System.setProperty(MAXFILESIZE, MaxFileSize);
			}
		}

		// When this parameter is absent, getURL receives null and throws NullPointerException at
		// startsWith, which is not caught here.
		String configLocation = servletContext.getInitParameter(CONFIG_LOCATION_PARAM);

		try {
			URL url = getURL(configLocation);
			ILoggerFactory iLoggerFactory = StaticLoggerBinder.getSingleton().getLoggerFactory();
			// The cast holds only when SLF4J is bound to Logback.
			LoggerContext context = (LoggerContext) iLoggerFactory;
			// Resetting drops the appenders and loggers left by any earlier configuration before
			// the file is applied.
			context.reset();
			ContextInitializer initializer = new ContextInitializer(context);
			initializer.configureByResource(url);
		} catch (FileNotFoundException e) {
			// A missing file is only written to the servlet log and startup continues with the
			// reset context, while a parse failure (JoranException) aborts startup.
			servletContext.log("No logback configuration file found at [" + configLocation + "]");
			return;
		} catch (JoranException e) {
			throw new RuntimeException("Unexpected error while configuring logback", e);
		}
	}

	/**
	 * This method is invoked when the Web Application is being shut down, the
	 * purpose of which is to shutdown and clean up the logback logging system.
	 */
	public void contextDestroyed(ServletContextEvent sce) {
		// Finds the context through the selector, detaches it by name, then resets it to stop its
		// appenders.
		ContextSelector loggerContextSelector = ContextSelectorStaticBinder.getSingleton().getContextSelector();
		LoggerContext loggerContext = loggerContextSelector.getLoggerContext();
		String name = loggerContext.getName();
		loggerContextSelector.detachLoggerContext(name);
		loggerContext.reset();
	}

	/**
	 * Convert the configuration location string to a URL instance.
	 */
	private static URL getURL(String configLocation) throws FileNotFoundException {
		// Tries three forms in order: a classpath: resource found by the thread context class
		// loader, then a full URL, then a local file. For example, /etc/app/logback.xml fails as a
		// URL because it has no protocol, and it is returned as a file: URL if the file exists.
		if (configLocation.startsWith(CLASSPATH_URL_PREFIX)) {
			String path = configLocation.substring(CLASSPATH_URL_PREFIX.length());
			URL url = Thread.currentThread().getContextClassLoader().getResource(path);
			if (url == null) {
				String description = "class path resource [" + path + "]";
				throw new FileNotFoundException(description + " cannot be resolved to URL because it does not exist");
			}
			return url;
		}
		else {
			try {
				URL url = new URL(configLocation);
				return url;
			} catch (MalformedURLException e) {
				try {
					File file = new File(configLocation);
					if (!file.exists()) {
						throw new FileNotFoundException("File [" + configLocation + "] cannot be resolved to URL because it does not exist");
					}
					return file.toURI().toURL();
				} catch (MalformedURLException ex) {
					throw new FileNotFoundException("Resource location [" + configLocation + "] is neither a URL not a well-formed file path");
				}
			}
		}
	}
}
