package com.sollenex.fund.account.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /** One test a class: the app keeps singletons across starts in one JVM. */
    @Test
    public void settingsPagesShowVersionLevelAndOnlineTime() {
        Activity activity = StartRunner.launch("https://fundapp.example/about/us");
        assertEquals("蛋卷 6.22.0", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        WindowController wc = ((FundMainActivity) activity).getWindowController();
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/userlevel");
        StartRunner.settle(activity);
        TextView desc = activity.findViewById(R.id.tv_user_level_desc);
        assertTrue(desc.getText().toString(), desc.getText().toString().startsWith("白银会员"));

        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/online/time/setting");
        StartRunner.settle(activity);
        activity.findViewById(R.id.rl_15_min).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_check_15min).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_check_180min).getVisibility());
        assertEquals(activity.getString(R.string.user_account_online_time_committed), ShadowToast.getTextOfLatestToast());

        // the settings page loads the risk assessment and level when it comes on top
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/setting/account");
        StartRunner.settle(activity);
        assertEquals("稳健型", ((TextView) activity.findViewById(R.id.risk_explain)).getText().toString());
        assertEquals("白银会员客户", ((TextView) activity.findViewById(R.id.iv_user_level)).getText().toString());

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
    }

    private static View top(WindowController wc, int id) {
        FunctionPage page = wc.getTopPage();
        return (page.getView() != null ? page.getView() : page.getContentView()).findViewById(id);
    }
}
