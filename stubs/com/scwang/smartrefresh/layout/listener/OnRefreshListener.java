// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.listener.OnRefreshListener,
// the unobfuscated name of layout.c.d).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.d;

public interface OnRefreshListener extends d {
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    @Override
    default void a_(@NonNull RefreshLayout refreshLayout) {
        onRefresh(refreshLayout);
    }
}
