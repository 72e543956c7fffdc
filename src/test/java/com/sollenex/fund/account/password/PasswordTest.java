package com.sollenex.fund.account.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sollenex.fund.account.NullTextToast;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.InputItem;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.gear.common.util.PasswordEncryptor;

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
        // Starts on the about page and signs in, so the settings URL below opens for a signed-in
        // user.
        Activity activity = StartRunner.launch("https://fundapp.example/about/us");
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        UrlRouter.getInstance().openWebUrl(((FundMainActivity) activity).getWindowController(),
                "https://fundapp.example/setting/account");
        StartRunner.settle(activity);
        // Settings, then trade account, then the login password row; each click is settled so the
        // next view exists.
        activity.findViewById(R.id.fund_trade_account).performClick();
        StartRunner.settle(activity);
        activity.findViewById(R.id.login_psw_container).performClick();
        StartRunner.settle(activity);

        InputItem tel = activity.findViewById(R.id.input_tel);
        InputItem code = activity.findViewById(R.id.input_vericode);
        InputItem pwd = activity.findViewById(R.id.input_pwd);
        tel.contentEdit.setText("13800000001");
        pwd.contentEdit.setText("newpass123");
        // No settle before this toast check: confirming without a code is refused before any
        // request goes out.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        // The code is requested first and settled, so the server has recorded it for lastSmsCode.
        tel.buttonView.performClick();
        StartRunner.settle(activity);
        code.contentEdit.setText(HostApplication.server.lastSmsCode("13800000001"));
        activity.findViewById(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Signing in again with the new password shows the server kept the change.
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "newpass123"));

        // trade password: payment settings (/setting/pwd), then reset by ID, telephone and code (/modifypwd)
        WindowController wc = ((FundMainActivity) activity).getWindowController();
        wc.getTopPage().getContentView().findViewById(R.id.trade_psw_container).performClick();
        StartRunner.settle(activity);
        TradePasswordPage pay = (TradePasswordPage) wc.getTopPage();
        assertEquals("已设置", pay.statusText.getText().toString());
        pay.statusContainer.performClick();
        StartRunner.settle(activity);
        ModifyTradePwdPage reset = (ModifyTradePwdPage) wc.getTopPage();
        // Confirming with every field empty must name the ID number first.
        reset.confirmButton.performClick();
        assertEquals("请填写你的身份证号码", ShadowToast.getTextOfLatestToast());
        reset.idCardInput.contentEdit.setText("110101199001011234");
        reset.telInput.contentEdit.setText("13800000001");
        reset.telInput.buttonView.performClick();
        StartRunner.settle(activity);
        reset.verifyCodeInput.contentEdit.setText(HostApplication.server.lastSmsCode("13800000001"));
        // "111111" is refused as too simple, while "258147" below is accepted.
        reset.pwdInput.contentEdit.setText("111111");
        reset.confirmButton.performClick();
        StartRunner.settle(activity);
        assertEquals("交易密码过于简单", ShadowToast.getTextOfLatestToast());
        reset.pwdInput.contentEdit.setText("258147");
        reset.confirmButton.performClick();
        StartRunner.settle(activity);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server stores the trade password as PasswordEncryptor output, so the test compares
        // it to encrypt of the same digits.
        assertEquals(PasswordEncryptor.encrypt("258147"),
                HostApplication.server.userCopy("13800000001").get("trade_password_md5").getAsString());

        // fingerprint payment: this device has no Soter, so the switch is hidden; the password page
        // (/pwd/soter) the fingerprint key leads to sends the trade password with the signed key info
        assertEquals(View.GONE, pay.soterContainer.getVisibility());
        // Signed key data as the fingerprint key would pass it; the page reads it from "key_data".
        SoterData key = new SoterData();
        key.info = "{\"cpu_id\":\"t1\"}";
        key.signature = "c2lnbg==";
        Bundle data = new Bundle();
        data.putParcelable("key_data", key);
        UrlRouter.getInstance().openPageId(wc, 127, data);
        StartRunner.settle(activity);
        PasswordForTencentSoter soter = (PasswordForTencentSoter) wc.getTopPage();
        // "123456" is now wrong, because the trade password was changed to "258147" above.
        soter.onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        soter.onPasswordComplete(PasswordEncryptor.encrypt("258147"));
        StartRunner.settle(activity);
        assertEquals("指纹支付开启成功", ShadowToast.getTextOfLatestToast());
        // back on the payment settings, which keep the flag off on a device without Soter
        assertEquals(pay, wc.getTopPage());
        assertFalse(UserPrefs.getInstance().isTencentSort());
        // The server keeps the key's signature under fingertrade.sign.
        assertEquals("c2lnbg==", HostApplication.server.userCopy("13800000001").getAsJsonObject("fingertrade").get("sign").getAsString());
    }
}
