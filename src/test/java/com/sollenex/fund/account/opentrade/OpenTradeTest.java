/*
 * Walks one user through opening a trade account and then adding bank cards, all in a single test
 * on one activity. signIn launches the app, signs in and stores the activity and its window
 * controller in fields that open and click then use, so it must run first. Every navigation and
 * click is followed by StartRunner.settle, so the next assertion reads the page after the action's
 * effects. Later steps rely on state left by earlier ones, such as the bound card and the now
 * visible trade password row.
 */
package com.sollenex.fund.account.opentrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.account.bankcard.BankCardsPage;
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

/** Opening a trading account (/set/realname, /bind/card) and adding cards (/add/bank, /enter/bank/card, /bankLimit). */
@RunWith(RobolectricTestRunner.class)
public class OpenTradeTest {
    /**
     * Set by signIn; open and click rely on both being set before they run.
     */
    Activity activity;
    WindowController wc;

    void signIn(String tel, String pwd) {
        activity = StartRunner.launch(null);
        // The test treats a zero result as a successful sign-in, and any other value stops it
        // here.
        assertEquals(0, StartRunner.signIn(activity, tel, pwd));
        wc = ((FundMainActivity) activity).getWindowController();
    }

    FunctionPage open(String path) {
        // The path is appended to the app's web host, so callers pass it with a leading slash,
        // such as "/set/realname"; the page the router pushes is then read back from the top of
        // the window stack.
        UrlRouter.getInstance().openUrlWithBundle(wc, "https://fundapp.example" + path, new Bundle());
        StartRunner.settle(activity);
        return wc.getTopPage();
    }

    void click(android.view.View v) {
        v.performClick();
        StartRunner.settle(activity);
    }

    @Test
    public void newUserOpensAnAccountThenAddsACard() {
        signIn("13900000002", "pass6789");
        // the trade account (/account/detail) shows its trade password row once the account is open
        android.view.View tradePwd = open("/account/detail").getContentView().findViewById(R.id.trade_psw_container);
        assertEquals(android.view.View.GONE, tradePwd.getVisibility());
        SetRealNamePage real = (SetRealNamePage) open("/set/realname");
        // With both fields empty the name is checked first, so the toast asks for the real name.
        click(real.nextButton);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        real.nameInput.setContent("李新");
        // This ID has 17 digits, one short of 18, so it passes the name check and fails the format
        // check; the next step adds a final digit.
        real.idCardInput.setContent("11010119950505123");
        click(real.nextButton);
        assertEquals("你的身份证号码格式有错误,请重新填写", ShadowToast.getTextOfLatestToast());
        real.idCardInput.setContent("110101199505051234");
        click(real.nextButton);

        // A valid name and ID move on to the card binding step, read as the top page's view.
        BindBankView bind = (BindBankView) wc.getTopPage().getView();
        bind.inputCard.setContent("6217001234567890123");
        // Typing a card number is enough to fill in the limit text, so settle runs before the text
        // is read.
        StartRunner.settle(activity);
        assertEquals("单笔限额5万元 单日无限额", bind.limitText.getText().toString());
        bind.inputTel.setContent("13900000002");
        click(bind.nextButton);
        // Next without an SMS code gives the missing code toast.
        assertEquals("请填写手机验证码", ShadowToast.getTextOfLatestToast());
        // The phone input's button sends a code, which the test then reads back from the server
        // for that number.
        click(bind.inputTel.buttonView);
        bind.inputVericode.setContent(HostApplication.server.lastSmsCode("13900000002"));
        click(bind.nextButton);
        // Binding the card is what makes the trade password row, hidden at the start, visible.
        assertEquals(android.view.View.VISIBLE, tradePwd.getVisibility());

        BankCardsPage cards = (BankCardsPage) open("/bankcards");
        TextView bank = cards.cardListLayout.getChildAt(0).findViewById(R.id.bank_name);
        assertEquals("建设银行", bank.getText().toString());
        StartRunner.assertSeen(bank);

        RecyclerView banks = open("/bankLimit").getView().findViewById(R.id.rv_bank_list);
        // three banks from the data file and the tail row
        assertEquals(4, banks.getAdapter().getItemCount());

        EnterBankCardView enter = (EnterBankCardView) open("/enter/bank/card").getView();
        // Twelve digits are too few for a card; the button is enabled by hand so the click reaches
        // the length check.
        enter.cardInput.setContent("621700123456");
        enter.nextButton.setEnabled(true);
        click(enter.nextButton);
        assertEquals("银行卡位数不正确", ShadowToast.getTextOfLatestToast());

        AddBankPage add = (AddBankPage) open("/add/bank");
        // Asking for a code before any card is entered gives the empty card toast.
        click(add.mTelInput.buttonView);
        assertEquals("银行卡不能为空", ShadowToast.getTextOfLatestToast());
        add.mBankInput.setContent("6222020211112222333");
        add.mTelInput.setContent("13900000002");
        click(add.mTelInput.buttonView);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        add.mVericodeInput.setContent(HostApplication.server.lastSmsCode("13900000002"));
        click(add.mNextButton);
        cards = (BankCardsPage) open("/bankcards");
        // The new card is the second row, after the card bound earlier at index 0.
        bank = cards.cardListLayout.getChildAt(1).findViewById(R.id.bank_name);
        assertEquals("工商银行", bank.getText().toString());
    }
}
