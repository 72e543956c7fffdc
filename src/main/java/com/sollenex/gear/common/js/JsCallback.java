/*
 * Declares an interface with no methods; WebConfig stores one instance in its jsCallback field.
 */
package com.sollenex.gear.common.js;

public interface JsCallback {
}
