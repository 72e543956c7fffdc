package com.zalrino.message.io.logger;

import java.util.logging.Level;

/**
 * The default {@link Logger} of {@link LoggerFactory}: java.util.logging under the class's name;
 * trace and debug map to FINER and FINE, fatal to SEVERE like error.
 */
public class JdkLogger extends Logger {
    private final java.util.logging.Logger logger;

    public JdkLogger(String name) {
        super(name);
        // Loggers of the same name share one java.util.logging instance, so its level and handlers
        // apply to this wrapper too.
        logger = java.util.logging.Logger.getLogger(name);
    }

    @Override
    public boolean isTraceEnabled() {
        return logger.isLoggable(Level.FINER);
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.INFO);
    }

    @Override
    public boolean isWarnEnabled() {
        return logger.isLoggable(Level.WARNING);
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isLoggable(Level.SEVERE);
    }

    @Override
    public boolean isFatalEnabled() {
        // Fatal has no level of its own in java.util.logging, so it is enabled exactly when error
        // is.
        return logger.isLoggable(Level.SEVERE);
    }

    @Override
    public void trace(String message) {
        logger.log(Level.FINER, message);
    }

    @Override
    public void debug(String message) {
        logger.log(Level.FINE, message);
    }

    @Override
    public void info(String message) {
        logger.log(Level.INFO, message);
    }

    @Override
    public void warn(String message) {
        logger.log(Level.WARNING, message);
    }

    @Override
    public void error(String message) {
        logger.log(Level.SEVERE, message);
    }

    @Override
    public void fatal(String message) {
        logger.log(Level.SEVERE, message);
    }

    @Override
    public void trace(String message, Throwable t) {
        // The throwable is attached to the log record, where the formatter can print its stack
        // trace; the same holds for every two-argument method below.
        logger.log(Level.FINER, message, t);
    }

    @Override
    public void debug(String message, Throwable t) {
        logger.log(Level.FINE, message, t);
    }

    @Override
    public void info(String message, Throwable t) {
        logger.log(Level.INFO, message, t);
    }

    @Override
    public void warn(String message, Throwable t) {
        logger.log(Level.WARNING, message, t);
    }

    @Override
    public void error(String message, Throwable t) {
        logger.log(Level.SEVERE, message, t);
    }

    @Override
    public void fatal(String message, Throwable t) {
        logger.log(Level.SEVERE, message, t);
    }
}
