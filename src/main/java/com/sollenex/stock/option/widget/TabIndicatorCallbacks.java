/*
 * Groups four nested interfaces that declare no methods.
 */
package com.sollenex.stock.option.widget;

public final class TabIndicatorCallbacks {
    public interface TabDataSource {
    }

    public interface TabActionHandler {
    }

    public interface TabStateListener {
    }

    public interface TabEventObserver {
    }
}
