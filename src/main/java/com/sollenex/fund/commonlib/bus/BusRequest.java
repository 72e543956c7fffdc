/*
 * Marker interface: EventBus registers a request under the simple name of an interface that
 * extends this one.
 */
package com.sollenex.fund.commonlib.bus;

public interface BusRequest {
}
