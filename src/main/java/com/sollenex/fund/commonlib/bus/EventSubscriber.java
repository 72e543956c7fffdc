/*
 * Callback that EventBus.post invokes directly, on the posting thread, for each posted BusEvent.
 */
package com.sollenex.fund.commonlib.bus;

public interface EventSubscriber {
    void onEvent(BusEvent msg);
}
