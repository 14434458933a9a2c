/*
 * Loads a properties resource from the classpath as UTF-8 text while the object is constructed. It
 * fails at once with an exception if the resource is absent or cannot be read.
 */
package com.elravel.tool.setting.dialect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 从 classpath 读取的 Properties 配置文件（UTF-8）
 */
public class Props extends Properties {
    private static final long serialVersionUID = 1L;

    public Props(String path) {
        // The thread's context class loader is tried first, with this class's own loader as the
        // fallback. Resource names resolved by a class loader take no leading slash.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Props.class.getClassLoader();
        }
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("Resource [" + path + "] not found in classpath");
        }
        try {
            load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("Load [" + path + "] error", e);
        } finally {
            // Closing failures are ignored, because by then the properties are already loaded or a
            // load error is already being thrown.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
