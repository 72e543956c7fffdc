// Stand-in for SmartRefreshLayout 1.1.0 (obfuscated com.scwang.smartrefresh.layout.api.RefreshFooter).
package com.scwang.smartrefresh.layout.a;

public interface f extends h {
    /** setNoMoreData: returns whether the footer supports the no-more-data state. */
    boolean a(boolean noMoreData);
}
