package com.sollenex.fund.account.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.gear.common.util.PasswordEncryptor;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Changing the safety card (/change/safecard/...) and the card-change application (/bank/cards/changecard/...). */
@RunWith(RobolectricTestRunner.class)
public class ChangeCardTest extends CardPages {

    @Test
    public void cardChangeApplicationAndSafetyCardChange() {
        BankCardPage card = (BankCardPage) openCard((BankCardsPage) open("/bankcards"), "工商银行");
        Bundle data = new Bundle();
        data.putParcelable("key_data", card.bankInfo);
        com.sollenex.fund.commonlib.ui.route.UrlRouter.getInstance().openPageId(wc, 179, data);
        StartRunner.settle(activity);
        PasswordForChangeBankcardPage pwd = (PasswordForChangeBankcardPage) wc.getTopPage();
        pwd.onPasswordComplete(PasswordEncryptor.encrypt("000000"));
        StartRunner.settle(activity);
        assertEquals("交易密码错误，请重试", ShadowToast.getTextOfLatestToast());
        pwd.onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);

        ChangeCardEmailPage email = (ChangeCardEmailPage) click(R.id.btn_to_auth);
        email.emailInput.setText("zhang@example.com");
        email.nextButton.performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());

        ChangeCardRecordPage records = (ChangeCardRecordPage) open("/bank/cards/changecard/record");
        TextView name = records.listView.getAdapter().getView(0, null, records.listView).findViewById(R.id.tv_name);
        assertTrue(name.getText().toString(), name.getText().toString().contains("招商银行"));

        openCard((BankCardsPage) open("/bankcards"), "招商银行");
        ChangeSafetyCardListPage list = (ChangeSafetyCardListPage) click(R.id.tv_change_card);
        assertEquals(1, list.contentLayout.getChildCount());
        list.contentLayout.getChildAt(0).performClick();
        PasswordPageForChangeSafetyCardPage safePwd = (PasswordPageForChangeSafetyCardPage) click(R.id.next);
        safePwd.onPasswordComplete(PasswordEncryptor.encrypt("000000"));
        StartRunner.settle(activity);
        assertEquals("交易密码错误，请重试", ShadowToast.getTextOfLatestToast());
        safePwd.onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);

        ChangeSafetyCardUploadImagePage upload = (ChangeSafetyCardUploadImagePage) wc.getTopPage();
        assertEquals("工商银行", upload.bankInfo.bank_name);
    }
}
