// Stand-in for SmartRefreshLayout 1.1.0 (obfuscated com.scwang.smartrefresh.layout.api.RefreshInternal).
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface h {
    /** getView */
    View a();

    /** getSpinnerStyle */
    SpinnerStyle b();

    /** setPrimaryColors */
    void a(int... colors);

    /** onInitialized */
    void a(i kernel, int height, int maxDragHeight);

    /** onMoving */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** onReleased */
    void a(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** onStartAnimator */
    void b(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** onFinish: returns the delay in ms before the view is hidden. */
    int a(RefreshLayout refreshLayout, boolean success);

    /** onHorizontalDrag */
    void a(float percentX, int offsetX, int offsetMax);

    /** isSupportHorizontalDrag */
    boolean c();

    /** onStateChanged */
    void a(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
