// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.api.RefreshKernel).
package com.scwang.smartrefresh.layout.api;

/**
 * The library's kernel also moves the spinner and sets the state; this stub only paints.
 */
public interface RefreshKernel {
    /** Paints the area behind the given header/footer with the color. */
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
