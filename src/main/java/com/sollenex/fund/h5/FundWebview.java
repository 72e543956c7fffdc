/*
 * WebView subclass that applies the same settings from each of its four constructors. It adds a
 * teardown method, page appear and disappear notifications through an attached JsBridge, and
 * forwarding of the vertical scroll offset to a listener.
 */
package com.sollenex.fund.h5;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollenex.fund.utils.AndroidUtils;

public class FundWebview extends WebView {

    JsBridge jsBridge;
    ScrollListener scrollListener;

    boolean destroyed = false;

    public FundWebview(Context context) {
        super(context);
        initSettings();
    }

    public FundWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();

    }

    public FundWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public FundWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initSettings();
    }

    private void initSettings() {


        // The default user agent is kept and extended with an app tag and the device SDK level,
        // and the WebView sends this string with its requests.
        String ua = getSettings().getUserAgentString() + String.format("Android fund %s", "4.9.1") + " androidtype" + AndroidUtils.getSdkInt();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUserAgentString(ua);
        if (AndroidUtils.getSdkInt() >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(false);
        }
    }

    public final void destroyWebView() {
        this.destroyed = true;
        // Errors while freeing memory or detaching are only printed, so removeAllViews and destroy
        // still run.
        try {
            freeMemory();
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        removeAllViews();
        destroy();
    }

    /**
     * Both notifications do nothing while jsBridge is null; notifyViewDisappear also releases the
     * bridge after sending its script.
     */
    public final void notifyViewAppear() {
        if (jsBridge != null) {
            JsBridge.evaluateJs(jsBridge.webView, "window.viewDidAppear","");
        }
    }

    public final void notifyViewDisappear() {
        if (jsBridge != null) {
            JsBridge.evaluateJs(jsBridge.webView, "window.viewDidDisappear","");
            jsBridge.release();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Only the new vertical offset t is passed on; horizontal scrolling is not reported.
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }
}
