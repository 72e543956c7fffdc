// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.api.RefreshLayout).
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * The library's interface declares many more calls, such as finishing and enabling refresh.
 */
public interface RefreshLayout {
    /** The layout view itself. */
    ViewGroup getLayout();
}
