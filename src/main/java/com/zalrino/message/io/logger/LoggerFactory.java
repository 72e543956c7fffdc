/*
 * Supplies one Logger per class name, caching each in a concurrent map and creating new ones
 * reflectively from a configurable implementation class name.
 */
package com.zalrino.message.io.logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the {@link Logger}
 * 
 */
public abstract class LoggerFactory {
    private static final Map<String, Logger> loggerMap = new ConcurrentHashMap<String, Logger>();
    private static String defaultInstance = "com.zalrino.message.io.logger.JdkLogger";

    public static Logger getLogger(Class<?> clazz) {
        if (!loggerMap.containsKey(clazz.getName())) {
            try {
                // The named class is loaded and its public String constructor called with the
                // class name; any failure, such as a missing class, is rethrown as an unchecked
                // RuntimeException.
                Logger logger = (Logger) Class.forName(LoggerFactory.defaultInstance).getConstructor(String.class).newInstance(
                        clazz.getName());
                loggerMap.put(clazz.getName(), logger);
                return logger;
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        else {
            return loggerMap.get(clazz.getName());
        }
    }

    /**
     * Changing the class name affects only loggers created afterwards; loggers already cached keep
     * their original implementation.
     */
    public static void configure(final String cn) {
        LoggerFactory.defaultInstance = cn;
    }
}
