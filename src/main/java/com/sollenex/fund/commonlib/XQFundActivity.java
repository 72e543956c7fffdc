/*
 * Secondary host screen that shows one page in its own FundWindow, whose view flipper fills a
 * white content layout. The page comes from intent extras. A non-empty "key_open_url" takes
 * priority and selects the search page, the login or account flow, or a route dispatched by name.
 * Otherwise a "key_page_id" other than -1 is opened by id; with neither, the window stays empty.
 * Back presses the window does not consume close the activity.
 */
package com.sollenex.fund.commonlib;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FundWindow;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

public class XQFundActivity extends DJHostActivity {

    @Override
    public WindowController getWindowController() {
        return pageController;
    }

    private FundWindow pageController;
    FrameLayout contentLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PluginRegistry.get("Fund");
        super.onCreate(savedInstanceState);
        // Created before the layout because its flipper becomes the only child of contentLayout.
        pageController = new FundWindow(this);

        contentLayout = new FrameLayout(this);
        contentLayout.setBackgroundColor(Color.WHITE);
        setContentView(contentLayout);
        contentLayout.addView(pageController.getFlipper());
        Intent intent = getIntent();
        String url = intent.getStringExtra("key_open_url");
        int pageId = intent.getIntExtra("key_page_id", -1);
        Bundle data = intent.getBundleExtra("key_data");
        // Created when absent so the flag below can always be set; every route receives
        // key_animation false.
        if (data == null)
            data = new Bundle();
        data.putBoolean("key_animation", false);
        if (!FundStringUtil.isEmpty(url)) {
            if (url.equals("url_open_search")) {
                pageController.pushPageAnimated(ServiceRegistry.getInstance().getSearchService().getSearchPage(pageController), false);
                return;
            }
            if (url.equals("/login")) {
                // The listener sets result code 1001 carrying result true from canShowLogin or
                // false from canShowGift; both return false.
                ServiceRegistry.getInstance().getAccountService().showWindowWithResult(pageController, data, new LoginManager.LoginWindowListener() {
                    @Override
                    public boolean canShowLogin() {
                        Intent intent = new Intent();
                        intent.putExtra("result", true);
                        setResult(1001,intent);
                        return false;
                    }

                    @Override
                    public boolean canShowGift() {
                        Intent intent = new Intent();
                        intent.putExtra("result", false);
                        setResult(1001,intent);
                        return false;
                    }
                });
                return;
            }
            if (url.equals("/open/account")) {
                // Same pattern as the login flow, with result code 1000.
                ServiceRegistry.getInstance().getAccountService().hideWindow(pageController, data, new LoginManager.LoginWindowListener() {
                    @Override
                    public boolean canShowLogin() {
                        Intent intent = new Intent();
                        intent.putExtra("result", true);
                        setResult(1000,intent);
                        return false;
                    }

                    @Override
                    public boolean canShowGift() {
                        Intent intent = new Intent();
                        intent.putExtra("result", false);
                        setResult(1000,intent);
                        return false;
                    }
                });
                return;
            }
            // Any other URL is dispatched by name with the prepared data bundle.
            UrlRouter.getInstance().dispatchByName(pageController, url, data, null, false);
            return;
        }
        if (pageId != -1) {
            UrlRouter.getInstance().openPageId(pageController, Integer.valueOf(pageId), data, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike FundMainActivity, the window is destroyed after the base onDestroy.
        if (pageController != null) {
            pageController.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (pageController != null) {
            // A null controller ignores the press; otherwise an unconsumed press finishes this
            // activity rather than moving the task to the back.
            if (!pageController.handleBackPress())
                finish();
        }
    }

}
