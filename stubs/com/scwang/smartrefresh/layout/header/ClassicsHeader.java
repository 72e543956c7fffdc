// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.header.ClassicsHeader): a header
// showing one line of state text; the static texts are shared by all instances.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ClassicsHeader extends InternalAbstract implements RefreshHeader {
    /** Pull-down hint text. */
    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    /** Refreshing text. */
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    /** Release-to-refresh text. */
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    /** Refresh-finished text. */
    public static String REFRESH_HEADER_FINISH = "刷新完成";

    protected final TextView titleView;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Only a title is built here, while the library's header also shows an arrow, a progress
     * spinner and a last-update line.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(REFRESH_HEADER_PULLING);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The success flag is ignored here, while the library shows its failure text when success
        // is false.
        titleView.setText(REFRESH_HEADER_FINISH);
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText(REFRESH_HEADER_PULLING);
                break;
            case Refreshing:
                titleView.setText(REFRESH_HEADER_REFRESHING);
                break;
            case ReleaseToRefresh:
                titleView.setText(REFRESH_HEADER_RELEASE);
                break;
            default:
                break;
        }
    }
}
