package com.sollenex.fund.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.password.SetTradePasswordPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** /set/trade/pwd: a user without a trade password sets one; a run of digits is refused. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {
    @Test
    public void setTradePassword() {
        Activity activity = StartRunner.launch(null);
        // The test goes on only when signIn answers 0; this user has no trade password yet, so the
        // page can open.
        assertEquals(0, StartRunner.signIn(activity, "13900000002", "pass6789"));
        WindowController controller = ((FundMainActivity) activity).getWindowController();
        UrlRouter.getInstance().openWebUrl(controller, "https://fundapp.example/set/trade/pwd");
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof SetTradePasswordPage);
        View page = controller.getTopPage().getContentView();
        // "123456" is a run of digits: it is refused with a toast and the page stays on top.
        StartRunner.typePassword(activity, page, "123456");
        assertEquals("交易密码过于简单", ShadowToast.getTextOfLatestToast());
        PayKeyboardView keyboard = page.findViewById(R.id.keyboard);
        // Six deletes, one for each digit typed, empty the entry before the second try.
        for (int i = 0; i < 6; i++) keyboard.listener.onDelete();
        StartRunner.typePassword(activity, page, "135790");
        // Success is read from the server's copy of the user, through the account's setTradePwd
        // flag, not from the screen.
        assertTrue(HostApplication.server.userCopy("13900000002").getAsJsonObject("account").get("setTradePwd").getAsBoolean());
        assertTrue(String.valueOf(controller.getTopPage()), !(controller.getTopPage() instanceof SetTradePasswordPage));
    }
}
