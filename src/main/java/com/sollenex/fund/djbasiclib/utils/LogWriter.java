/*
 * Buffers log entries in memory and, once ten have accumulated, appends them all to the log file
 * as formatted lines, then empties the buffer. append is synchronized, so buffering and file
 * writes from different threads do not interleave.
 */
package com.sollenex.fund.djbasiclib.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public final class LogWriter {
    private File logFile;
    public List<LogEntry> entries;

    public synchronized void append(String tag, String message, int priority, long timestamp) {
        entries.add(new LogEntry(tag, message, priority, timestamp));

        if (entries.size() >= 10) {

            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(logFile, true));
                for (LogEntry entry : entries) {
                    // %4$t reuses the fourth argument, the millisecond timestamp, to print the
                    // date, the time and then the milliseconds.
                    writer.write(String.format("%s %s %d %4$tF %4$tT.%4$tL\n",
                            entry.tag,
                            entry.message,
                            entry.priority,
                            entry.timestamp));
                }
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Clearing in finally drops the batch even when the write fails, so entries are
                // never retried.
                entries.clear();
            }
        }
    }

    /*package*/ final class LogEntry {
        public String tag;
        public String message;
        public int priority;
        public long timestamp;

        public LogEntry(String tag, String message, int priority, long timestamp) {
            this.tag = tag;
            this.message = message;
            this.priority = priority;
            this.timestamp = timestamp;
        }
    }
}
