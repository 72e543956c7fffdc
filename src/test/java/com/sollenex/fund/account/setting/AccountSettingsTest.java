package com.sollenex.fund.account.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollenex.fund.account.R;
import com.sollenex.fund.account.bankcard.ChangeCardTest;
import com.sollenex.fund.account.password.PasswordPageForLock;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.gear.common.util.PasswordEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /** One test a class: the app keeps singletons across starts in one JVM. */
    @Test
    public void settingsPagesShowVersionLevelAndOnlineTime() {
        // The leading space keeps a longer version such as "16.22.0" from passing.
        Activity activity = StartRunner.launch("https://fundapp.example/about/us");
        assertTrue(((TextView) activity.findViewById(R.id.tv_name)).getText().toString().endsWith(" 6.22.0"));
        StartRunner.assertSeen(activity.findViewById(R.id.tv_name));
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        WindowController wc = ((FundMainActivity) activity).getWindowController();
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/userlevel");
        StartRunner.settle(activity);
        TextView desc = activity.findViewById(R.id.tv_user_level_desc);
        // The text is passed as the message so a failure shows what the page displayed.
        assertTrue(desc.getText().toString(), desc.getText().toString().startsWith("白银会员"));

        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/online/time/setting");
        StartRunner.settle(activity);
        // No settle: the check marks and the toast are checked right after the click.
        activity.findViewById(R.id.rl_15_min).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_check_15min).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_check_180min).getVisibility());
        assertEquals(activity.getString(R.string.user_account_online_time_committed), ShadowToast.getTextOfLatestToast());

        // the settings page loads the risk assessment and level when it comes on top
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/setting/account");
        StartRunner.settle(activity);
        assertEquals("稳健型", ((TextView) activity.findViewById(R.id.risk_explain)).getText().toString());
        assertEquals("白银会员客户", ((TextView) activity.findViewById(R.id.iv_user_level)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.risk_explain));
        StartRunner.assertSeen(activity.findViewById(R.id.iv_user_level));

        // the community account (/xueqiu/account) after the community login
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/xueqiu/login");
        StartRunner.settle(activity);
        ((TextView) top(wc, R.id.et_phone)).setText("13800000001");
        top(wc, R.id.btn_get_vericode).performClick();
        StartRunner.settle(activity);
        ((TextView) top(wc, R.id.et_verify_code)).setText(HostApplication.server.lastSmsCode("13800000001"));
        ((TextView) top(wc, R.id.et_password)).setText("abc12345");
        top(wc, R.id.btn_login).performClick();
        StartRunner.settle(activity);
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/xueqiu/account");
        StartRunner.settle(activity);
        assertEquals("稳健投资者", ((TextView) top(wc, R.id.name)).getText().toString());
        assertEquals(HostApplication.server.userCopy("13800000001").get("description").getAsString(),
                ((TextView) top(wc, R.id.xueqiu_user_string)).getText().toString());
        StartRunner.assertSeen(top(wc, R.id.name));
        StartRunner.assertSeen(top(wc, R.id.xueqiu_user_string));

        // the trade account (/account/detail) asks for the lock a start sets, once its page is up
        FingerprintLockChecker.getInstance().needCheckLock = true;
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/account/detail");
        StartRunner.settle(activity);
        ((PasswordPageForLock) wc.getTopPage()).onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);
        assertEquals(TradeAccountSettingPage.class, wc.getTopPage().getClass());
        assertFalse(FingerprintLockChecker.getInstance().needCheckLock);

        // ID card pictures (/aml/idcard/upload): both sides uploaded, then sent for review
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/aml/idcard/upload");
        StartRunner.settle(activity);
        AMLIdcardUploadPage aml = (AMLIdcardUploadPage) wc.getTopPage();
        // Confirming with no pictures names the front side first.
        aml.confirmButton.performClick();
        assertEquals("你还未上传身份证头像页，请上传", ShadowToast.getTextOfLatestToast());
        // Each side is clicked before its result is handed in, so the one picture lands on that
        // side; 100 and "select_result" are the request code and extra the page reads.
        for (View side : new View[]{aml.frontImageView, aml.backImageView}) {
            side.performClick();
            aml.onActivityResult(100, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                    new ArrayList<>(Collections.singletonList(ChangeCardTest.picture()))));
            StartRunner.settle(activity);
        }
        aml.confirmButton.performClick();
        StartRunner.settle(activity);
        assertEquals(TradeAccountSettingPage.class, wc.getTopPage().getClass());
        JsonObject pics = HostApplication.server.userCopy("13800000001").getAsJsonObject("idcard_pic");
        // After sending, the server marks the pictures "1" and keeps the stored path of the back
        // side.
        assertEquals("1", pics.get("idcard_verify_status").getAsString());
        assertTrue(pics.get("back_of_idcard").getAsString().startsWith("/upload/individual/file/"));

        // the risk assessment's web page (/set/risk/web) comes from the server the app is set to
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/set/risk/web");
        StartRunner.settle(activity);
        // The web page's address is built from the local test server's port, not the app's public
        // host.
        assertEquals("http://127.0.0.1:" + HostApplication.server.port() + "/risk-assessment",
                shadowOf(StartRunner.first(wc.getTopPage().getContentView(), WebView.class)).getLastLoadedUrl());
    }

    /**
     * Uses the page's view when it has one, else its content view, since pages here fill only one
     * of them.
     */
    private static View top(WindowController wc, int id) {
        FunctionPage page = wc.getTopPage();
        return (page.getView() != null ? page.getView() : page.getContentView()).findViewById(id);
    }
}
