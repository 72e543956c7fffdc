/*
 * Supplies one SnowballWebView, one SnowballEmptyView, and three plain views named for the
 * loading, empty and content states.
 */
package com.sollenex.gear.common.js;

import android.view.View;

import com.rensara.design.SnowballEmptyView;
import com.rensara.design.web.SnowballWebView;

public interface ViewProvider {
    SnowballWebView getWebView();

    SnowballEmptyView getErrorLayout();

    View getLoadingView();

    View getEmptyView();

    View getContentView();
}
