package com.sollenex.gear.common.js;

/**
 * Event data a web page session carries in its WebConfig.
 */
public final class H5Event {
}
