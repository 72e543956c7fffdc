package com.sollenex.fund.commonlib.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;

/** Web pages: URLs no route takes, H5 modules from the cache or the assets, the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * This helper casts the top page to WebviewPage, so it is called only while a web page is on
     * top; any other page throws ClassCastException.
     */
    private static String loaded(WindowController controller) {
        return shadowOf(((WebviewPage) controller.getTopPage()).webView).getLastLoadedUrl();
    }

    /** The script's call: a js:// navigation handed to the page's WebViewClient. */
    private static boolean call(WebView webView, String json) throws Exception {
        return shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "js://" + URLEncoder.encode(json, "UTF-8"));
    }

    /**
     * One app start (its state is process-wide): a URL no route takes, H5 modules from the
     * downloaded cache or the assets, then the bridge calls of the first page's script.
     */
    @Test
    public void webPagesModulesAndBridge() throws Exception {
        Activity activity = StartRunner.launch("https://fundapp.example/activity/spring?source=ad");
        WindowController controller = ((FundMainActivity) activity).getWindowController();
        assertTrue(controller.getTopPage() instanceof WebviewPage);
        assertEquals("https://fundapp.example/activity/spring?source=ad", loaded(controller));
        WebView webView = ((WebviewPage) controller.getTopPage()).webView;

        // This is the directory the expected cached URL is built from; its last path segment must
        // match the module the app downloaded.
        File module = new File(activity.getCacheDir(), "h5module/20261201080000");
        // This polls up to ten settles until the module timestamp preference is non-empty, and
        // stops early once it is set. If it never gets set, the test carries on and the cached-URL
        // assertion fails.
        for (int i = 0; i < 10 && AppPrefs.getInstance().prefs.getString("key_h5_module_timestamp", "").isEmpty(); i++) {
            StartRunner.settle(activity);
        }
        controller.openUrl("file:///android_asset/djmodule/trade-details/index.html?ordertype=fund&orderid=7");
        StartRunner.settle(activity);
        assertEquals("file://" + module.getPath() + "/trade-details/index.html?ordertype=fund&orderid=7", loaded(controller));

        String asset = "file:///android_asset/djmodule/transaction-details/index.html?transid=3";
        controller.openUrl(asset);
        StartRunner.settle(activity);
        // transaction-details is not in the downloaded module, so its URL loads unchanged from the
        // assets.
        assertEquals(asset, loaded(controller));
        // Opening the asset throws if it is absent, so this proves the unchanged URL points at a
        // real file.
        activity.getAssets().open("djmodule/transaction-details/index.html").close();
        com.sollenex.fund.commonlib.manager.H5Updater.getInstance().checkUpdate(activity, true);
        StartRunner.settle(activity);
        assertEquals("已是最新版本", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the bridge calls of the first page (the app's web host may call it)
        assertTrue(call(webView, "{\"name\":\"setStorage\",\"key\":\"h5_seen\",\"value\":\"yes\"}"));
        assertEquals("yes", AppPrefs.getInstance().prefs.getString("h5_seen", null));
        call(webView, "{\"name\":\"getStorage\",\"key\":\"h5_seen\",\"success\":\"got\"}");
        // getStorage answers by evaluating the success callback with the stored value as a quoted
        // argument: callback got and value yes give got('yes').
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("got('yes')"));

        call(webView, "{\"name\":\"request\",\"url\":\"/search/hot\",\"success\":\"hot\",\"data\":{}}");
        StartRunner.settle(activity);
        String hot = shadowOf(webView).getLastEvaluatedJavascript();
        // The request's reply arrives only after settling; the whole evaluated script is the
        // failure message, so a mismatch shows what was sent.
        assertTrue(hot, hot.contains("hot('") && hot.contains("161725"));
        call(webView, "{\"name\":\"share\",\"target\":\"others\",\"title\":\"好基金\",\"url\":\"https://fundapp.example/fund/161725\",\"success\":\"shared\"}");
        // A share to others starts a chooser intent, and the success callback is then called with
        // no arguments.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("shared()"));

        call(webView, "{\"name\":\"openFullScreenWebview\",\"url\":\"https://fundapp.example/ad/autumn\"}");
        StartRunner.settle(activity);
        FunctionPage ad = controller.getTopPage();
        assertTrue(ad instanceof AdWebviewPage);
        assertEquals("https://fundapp.example/ad/autumn", shadowOf(((AdWebviewPage) ad).webView).getLastLoadedUrl());

        // A redirect of type push sends the URL through the app's routes, so a search URL opens
        // the native search page, which is compared by its simple class name.
        call(webView, "{\"name\":\"redirect\",\"type\":\"push\",\"url\":\"https://fundapp.example/search\"}");
        StartRunner.settle(activity);
        assertEquals("SearchPage", controller.getTopPage().getClass().getSimpleName());

        // the app host's built-in pages open from the assets
        UrlRouter.getInstance().dispatchByName(controller, "https://fundapp.example/risktest/index.html", null, null, true);
        StartRunner.settle(activity);
        assertEquals("file:///android_asset/h5/risktest/index.html", loaded(controller));

        controller.openUrl("https://other.example/page");
        StartRunner.settle(activity);
        WebView other = ((WebviewPage) controller.getTopPage()).webView;
        // On a foreign host the bridge call is not handled, and the stored value from the first
        // page stays as it was.
        assertFalse(call(other, "{\"name\":\"setStorage\",\"key\":\"h5_seen\",\"value\":\"no\"}"));
        assertEquals("yes", AppPrefs.getInstance().prefs.getString("h5_seen", null));

        // a link the system hands in opens in the app only on the app's own host
        ((FundMainActivity) activity).onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fundapp.example.net/page")));
        StartRunner.settle(activity);
        // The .net host is not the app's own, so no page opens and the same WebView instance stays
        // on top.
        assertSame(other, ((WebviewPage) controller.getTopPage()).webView);
        ((FundMainActivity) activity).onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fundapp.example/activity/autumn")));
        StartRunner.settle(activity);
        // A link on the app's own host opens and loads unchanged.
        assertEquals("https://fundapp.example/activity/autumn", loaded(controller));
    }
}
