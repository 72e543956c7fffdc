// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
// the unobfuscated name of layout.c.b_2).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.b_2;

public interface OnLoadMoreListener extends b_2 {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    @Override
    default void a(@NonNull RefreshLayout refreshLayout) {
        onLoadMore(refreshLayout);
    }
}
