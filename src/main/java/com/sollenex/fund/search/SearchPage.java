/*
 * Search page registered under the "/search" route. It builds a `SearchView`, creates a
 * `SearchRequestController` around that view, and sets the controller as the view's
 * `queryHandler`, so view and controller reference each other. Page lifecycle callbacks drive the
 * view: the first show opens the keyboard, each resume re-runs the query, and show and hide set
 * the status bar mode.
 */
package com.sollenex.fund.search;

import android.os.Bundle;
import android.view.View;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.djbasiclib.utils.statusbar.StatusBarUtil;

/**
 * The page id 65 here must match what `getPageId` returns.
 */
@DJRouteNode(desc = "搜索页", pageId = 65, path = "/search")
public class SearchPage extends FunctionPage {

    String fromPage;

    SearchView searchView;
    SearchQueryHandler presenter;


    public SearchPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // The bundle may be null; only "key_from_page" is read from it.
        if (bundle != null) {
            fromPage = bundle.getString("key_from_page");
        }

        this.searchView = new SearchView(this.windowController.getActivity(), this.windowController);
        // `entrance` is overwritten only for a non-empty source, so otherwise the view keeps its
        // own value.
        if (!FundStringUtil.isEmpty(fromPage)) {
            searchView.entrance = fromPage;
        }
        presenter = new SearchRequestController(searchView);
        searchView.queryHandler = presenter;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        searchView.showKeyboard();
    }

    @Override
    public final void onResume() {
        super.onResume();
       searchView.queryResult();
    }

    @Override
    public final void onShow() {
        super.onShow();
        StatusBarUtil.setStatusBarDarkMode(windowController.getActivity(),true);
    }

    @Override
    public final void onHide() {
        super.onHide();
        // On hide, dark mode is switched off when a "Fund" plugin is registered and left on
        // otherwise.
        if (PluginRegistry.get("Fund") != null) {
            StatusBarUtil.setStatusBarDarkMode(windowController.getActivity(),false);
        } else {
            StatusBarUtil.setStatusBarDarkMode(windowController.getActivity(),true);
        }
    }

    @Override
    public final View getContentView() {
        return searchView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // No titlebar config is supplied; the view fills the page.
        return null;
    }

    @Override
    public final int getPageId() {
        return 65;
    }
}
