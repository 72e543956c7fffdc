package com.sollenex.android.analytics;

/**
 * Where the tracked events come from; its value is the last field of every record.
 */
public interface EventSource {
    String getValue();
}
