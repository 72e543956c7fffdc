/*
 * Wraps a key and payload in a BusEvent and posts it synchronously to each current EventBus
 * subscriber.
 */
package com.sollenex.fund.commonlib.bus;

public class EventSender<B extends EventBus> {
    public EventSender() {
    }

    public static void send(String key, Object info) {
        EventBus.post(new BusEvent(key, info));
    }
}
