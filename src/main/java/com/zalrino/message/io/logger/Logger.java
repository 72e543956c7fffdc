/*
 * Abstract logging facade with six levels, each having an enabled check and message-only and
 * message-with-throwable methods; LoggerFactory builds concrete subclasses by reflection through
 * the String constructor.
 */
package com.zalrino.message.io.logger;

public abstract class Logger {
    /**
     * The name is accepted but not stored here; subclasses must keep it themselves, and
     * LoggerFactory requires this exact constructor signature.
     */
    public Logger(String name) {
    }

    public abstract boolean isTraceEnabled();

    public abstract boolean isDebugEnabled();

    public abstract boolean isInfoEnabled();

    public abstract boolean isWarnEnabled();

    public abstract boolean isErrorEnabled();

    public abstract boolean isFatalEnabled();

    public abstract void trace(String message);

    public abstract void debug(String message);

    public abstract void info(String message);

    public abstract void warn(String message);

    public abstract void error(String message);

    public abstract void fatal(String message);

    public abstract void trace(String message, Throwable t);

    public abstract void debug(String message, Throwable t);

    public abstract void info(String message, Throwable t);

    public abstract void warn(String message, Throwable t);

    public abstract void error(String message, Throwable t);

    public abstract void fatal(String message, Throwable t);
}
