/*
 * Supplies the Activity used to launch intents from web links.
 */
package com.sollenex.gear.common.js;

import android.app.Activity;

public interface ActivityProvider {
    Activity getHostActivity();
}
