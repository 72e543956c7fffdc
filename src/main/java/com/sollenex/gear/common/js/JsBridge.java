/*
 * Declares an empty final class that cannot be subclassed; WebConfig keeps one in
 * activityProvider.
 */
package com.sollenex.gear.common.js;

public final class JsBridge {
}
