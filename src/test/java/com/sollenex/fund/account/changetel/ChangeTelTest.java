package com.sollenex.fund.account.changetel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.account.R;
import com.sollenex.fund.account.bankcard.BankCardsPage;
import com.sollenex.fund.account.bankcard.SyncPhoneNOPage;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound number (/change/tel, /verify/tel, /verify/id, /bind/tel) and a card's (/sync/phone). */
@RunWith(RobolectricTestRunner.class)
public class ChangeTelTest {
    Activity activity;
    WindowController wc;

    /**
     * This looks only in getContentView, unlike root in CardPages, so it suits pages that give a
     * content view.
     */
    FunctionPage click(int id) {
        wc.getTopPage().getContentView().findViewById(id).performClick();
        StartRunner.settle(activity);
        return wc.getTopPage();
    }

    void type(int id, String text) {
        ((EditText) wc.getTopPage().getContentView().findViewById(id)).setText(text);
    }

    /**
     * The number changes after the code to the old number, the ID card and bank card check, and
     * the code to the new number. Then a card's reserved number is changed.
     */
    @Test
    public void numberChangesAfterOldCodeIdAndNewCode() {
        activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        wc = ((FundMainActivity) activity).getWindowController();
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/change/tel");
        StartRunner.settle(activity);

        VerifyOldTelPage old = (VerifyOldTelPage) click(R.id.choose_orgin_tel);
        // Choosing the old number sends a code at once.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(R.id.verify_code, HostApplication.server.lastSmsCode("13800000001"));
        VerifyIDpage id = (VerifyIDpage) click(R.id.next);
        // Bank name, two spaces, card type, then the last four digits in brackets.
        assertEquals("招商银行  储蓄卡(5678)", id.bankNameView.getText().toString());
        // 17 digits are refused with the format toast. The 18-digit number typed after it passes.
        type(R.id.id_card_no, "11010119900101123");
        type(R.id.bank_card_no, "6225880112345678");
        // The page stays, so the returned page is not used.
        click(R.id.next);
        assertEquals("你的身份证号码格式有错误,请重新填写", ShadowToast.getTextOfLatestToast());
        type(R.id.id_card_no, "110101199001011234");
        BindNewTelPage bind = (BindNewTelPage) click(R.id.next);

        type(R.id.new_tel, "13700000003");
        click(R.id.btn_get_vericode);
        type(R.id.code, HostApplication.server.lastSmsCode("13700000003"));
        click(R.id.next);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // After the change, the server finds the user by the new number.
        assertEquals("13700000003", HostApplication.server.userCopy("13700000003").get("telephone").getAsString());

        // the card's reserved number, from the card's title-bar item
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/bankcards");
        StartRunner.settle(activity);
        ((BankCardsPage) wc.getTopPage()).cardListLayout.getChildAt(0).performClick();
        StartRunner.settle(activity);
        // The title bar's first right item is clicked through its listener with a null view. Its
        // confirmation dialog leads to the sync page.
        wc.getPageTitlebarConfig(wc.getTopPage()).rightItems.get(0).clickListener.onClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartRunner.settle(activity);
        SyncPhoneNOPage sync = (SyncPhoneNOPage) wc.getTopPage();
        ((EditText) sync.getView().findViewById(R.id.et_phone)).setText("13600000004");
        sync.getView().findViewById(R.id.btn_get_vericode).performClick();
        StartRunner.settle(activity);
        ((EditText) sync.getView().findViewById(R.id.et_verify_code)).setText(HostApplication.server.lastSmsCode("13600000004"));
        sync.getView().findViewById(R.id.btn_login).performClick();
        StartRunner.settle(activity);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The account's number stays 13700000003; only the first card's telephone changes.
        assertEquals("13600000004", HostApplication.server.userCopy("13700000003")
                .getAsJsonArray("bankcards").get(0).getAsJsonObject().get("telephone").getAsString());
    }
}
