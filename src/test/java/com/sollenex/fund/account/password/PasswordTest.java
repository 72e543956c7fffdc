package com.sollenex.fund.account.password;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sollenex.fund.account.NullTextToast;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.InputItem;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToast.class)
public class PasswordTest {

    @Test
    public void loginPasswordIsResetWithTheSmsCode() {
        Activity activity = StartRunner.launch("https://fundapp.example/about/us");
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        UrlRouter.getInstance().openWebUrl(((FundMainActivity) activity).getWindowController(),
                "https://fundapp.example/setting/account");
        StartRunner.settle(activity);
        activity.findViewById(R.id.fund_trade_account).performClick();
        StartRunner.settle(activity);
        activity.findViewById(R.id.login_psw_container).performClick();
        StartRunner.settle(activity);

        InputItem tel = activity.findViewById(R.id.input_tel);
        InputItem code = activity.findViewById(R.id.input_vericode);
        InputItem pwd = activity.findViewById(R.id.input_pwd);
        tel.contentEdit.setText("13800000001");
        pwd.contentEdit.setText("newpass123");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        tel.buttonView.performClick();
        StartRunner.settle(activity);
        code.contentEdit.setText(HostApplication.server.lastSmsCode("13800000001"));
        activity.findViewById(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "newpass123"));
    }
}
