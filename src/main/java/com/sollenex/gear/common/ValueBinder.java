package com.sollenex.gear.common;

import android.os.Binder;

/**
 * Binder of a local service that hands its clients one object (e.g. the quote stream source).
 */
public class ValueBinder extends Binder {
    /**
     * Handed to clients as is, typed Object, so they cast it to what the service put in.
     */
    public final Object value;

    public ValueBinder(Object value) {
        this.value = value;
    }
}
