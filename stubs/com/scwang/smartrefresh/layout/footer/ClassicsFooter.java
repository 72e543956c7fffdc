// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.footer.ClassicsFooter): a footer
// showing one line of state text; the static texts are shared by all instances.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ClassicsFooter extends InternalAbstract implements RefreshFooter {
    /** Load-finished text. */
    public static String REFRESH_FOOTER_FINISH = "加载完成";

    protected final TextView titleView;
    protected boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * The title starts empty, and nothing but onFinish ever sets it, because this stub does not
     * override onStateChanged as the library's footer does.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return true;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!noMoreData) {
            titleView.setText(REFRESH_FOOTER_FINISH);
        }
        return 500;
    }

}
