/*
 * Marker subtype of WindowActionHandler that declares no methods of its own.
 */
package com.sollenex.fund.commonlib.ui.route;

public interface ExtendedWindowActionHandler extends WindowActionHandler {}
