/*
 * Plain holder pairing a key with a payload, the message that EventBus.post passes to each
 * subscriber.
 */
package com.sollenex.fund.commonlib.bus;

public final class BusEvent {
    public Object key;
    public Object payload;

    public BusEvent(Object key, Object payload) {
        this.key = key;
        this.payload = payload;
    }
}
