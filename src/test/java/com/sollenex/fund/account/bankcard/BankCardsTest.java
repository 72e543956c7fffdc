package com.sollenex.fund.account.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.gear.common.util.PasswordEncryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank cards (/bankcards, /bankcard, /pwd/delete/bank) and quick pay (/quick/pay, /open/quick/pay). */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest extends CardPages {
    /**
     * Deleting a card asks for the trade password. A wrong one is refused in a dialog, and the
     * right one removes the card. Then quick pay is opened on the other card with an SMS code.
     */
    @Test
    public void cardsDeleteWithTradePasswordAndQuickPayWithBankCode() {
        BankCardsPage list = (BankCardsPage) open("/bankcards");
        // two cards from the data file plus the add-card row
        assertEquals(3, list.cardListLayout.getChildCount());
        BankCardPage card = (BankCardPage) openCard(list, "工商银行");
        assertTrue(card.bankContent.getText().toString().endsWith("3445"));

        card.delCardView.performClick();
        // The positive button of the delete confirmation leads to the password page.
        press(DialogInterface.BUTTON_POSITIVE);
        StartRunner.settle(activity);
        PasswordForDeleteBankcardPage pwd = (PasswordForDeleteBankcardPage) wc.getTopPage();
        // The page takes the password already encrypted, so the test encrypts it the same way.
        // "654321" is not the user's trade password.
        pwd.onPasswordComplete(PasswordEncryptor.encrypt("654321"));
        StartRunner.settle(activity);
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertEquals("交易密码错误，请重试", ((TextView) wrong.findViewById(android.R.id.message)).getText().toString());
        // The error dialog is dismissed so it does not stay over the password page for the second
        // try.
        wrong.dismiss();

        pwd.onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);
        assertEquals("银行卡已删除", ShadowToast.getTextOfLatestToast());
        // Two rows remain: the one card left and the add-card row.
        assertEquals(2, ((BankCardsPage) wc.getTopPage()).cardListLayout.getChildCount());

        BankCardPage master = (BankCardPage) openCard((BankCardsPage) open("/bankcards"), "招商银行");
        QuickPayPage quick = (QuickPayPage) click(R.id.ll_open_quick_pay);
        ListView channels = root(quick).findViewById(R.id.lv_channel);
        assertEquals(2, channels.getAdapter().getCount());
        // Text is read from a row the adapter builds. Visibility is checked on the laid-out child
        // at the same position.
        TextView second = channels.getAdapter().getView(1, null, channels).findViewById(R.id.btn_open);
        assertEquals("开通", second.getText().toString());
        StartRunner.assertSeen(channels.getChildAt(1).findViewById(R.id.btn_open));
        second.performClick();
        StartRunner.settle(activity);

        OpenQuickPayPage open = (OpenQuickPayPage) wc.getTopPage();
        open.confirmButton.performClick();
        // Confirming with an empty code is refused with a toast.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        open.vericodeInput.buttonView.performClick();
        StartRunner.settle(activity);
        // This reads the code the server recorded for the signed-in number, after the send button
        // asked for it.
        open.vericodeInput.contentEdit.setText(HostApplication.server.lastSmsCode("13800000001"));
        open.confirmButton.performClick();
        StartRunner.settle(activity);
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());

        // The channel page is reopened by page id with the same card in key_data. The channel just
        // opened must now read 已开通.
        Bundle again = new Bundle();
        again.putParcelable("key_data", master.bankInfo);
        UrlRouter.getInstance().openPageId(wc, 134, again);
        StartRunner.settle(activity);
        channels = root(wc.getTopPage()).findViewById(R.id.lv_channel);
        TextView reopened = channels.getAdapter().getView(1, null, channels).findViewById(R.id.btn_open);
        assertEquals("已开通", reopened.getText().toString());
    }
}
