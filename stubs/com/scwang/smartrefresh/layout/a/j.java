// Stand-in for SmartRefreshLayout 1.1.0 (obfuscated com.scwang.smartrefresh.layout.api.RefreshLayout).
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

public interface j {
    /** The layout view itself. */
    ViewGroup getLayout();
}
