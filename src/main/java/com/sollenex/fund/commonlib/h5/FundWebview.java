/*
 * WebView that turns on JavaScript and extends the default User-Agent when it is built, records
 * teardown in a destroyed flag, and passes page resume and pause on to an optional JsBridge.
 */
package com.sollenex.fund.commonlib.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

/**
 * {@link WebView}
 * <p/>
 * diff:
 * <ul>
 * <li>自定义 User-Agent</li>
 * <li>开启 JavaScript 支持</li>
 * </ul>
 */
public class FundWebview extends WebView {
    /**
     * Never reset once set; SnapshotTask checks it before capturing.
     */
    boolean destroyed = false;
    JsBridge bridge;

    public FundWebview(Context context) {
        super(context);
        initSettings();
    }

    public FundWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void initSettings() {
        // Appends to the platform default rather than replacing it, with no separator, e.g. a
        // level-30 device gets the default string followed by "Android fund 6.22.0 androidtype30".
        String ua = getSettings().getUserAgentString() + String.format("Android fund %s", "6.22.0") + " androidtype" + DeviceUtils.getApiLevel();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUserAgentString(ua);
        // setWebContentsDebuggingEnabled exists only from API 19, so the guard keeps older devices
        // from calling it.
        if (DeviceUtils.getApiLevel() >= 19) {
            setWebContentsDebuggingEnabled(false);
        }
    }

    /**
     * 释放 webview资源。
     * <p>
     * 执行该方法后 不应该再调用 {@link #destroy()}
     */
    public final void releaseWebView() {
        // Flagged before teardown so a queued SnapshotTask already sees the view as gone.
        this.destroyed = true;
        try {
            freeMemory();
            // Detaching sits inside the try so that a failure here still lets removeAllViews and
            // destroy run.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        removeAllViews();
        destroy();
    }

    public final void onPageResume() {
        if (bridge != null) {
            bridge.notifyViewAppeared();
        }
    }

    public final void onPagePause() {
        if (bridge != null) {
            bridge.notifyViewDisappeared();
        }
    }
}
