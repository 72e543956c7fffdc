/*
 * Walks the safety-card change and the card-change application through their pages. It uses the
 * open, click, openCard, activity and wc members inherited from CardPages. Each flow tries a wrong
 * trading password before the right one, uploads pictures made by picture, and checks either the
 * server's copy of the user or the record list. picture is public static so that other tests, such
 * as the investor proof test, use the same kind of picked file.
 */
package com.sollenex.fund.account.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.gear.common.util.PasswordEncryptor;
import com.sollenex.fund.start.StartRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Changing the safety card (/change/safecard/... up to its result page) and the card-change application (/bank/cards/changecard/... up to the wait page). */
@RunWith(RobolectricTestRunner.class)
public class ChangeCardTest extends CardPages {

    @Test
    public void cardChangeApplicationAndSafetyCardChange() {
        openCard((BankCardsPage) open("/bankcards"), "招商银行");
        ChangeSafetyCardListPage list = (ChangeSafetyCardListPage) click(R.id.tv_change_card);
        // The list has exactly one row, and clicking it chooses that card before next is pressed.
        assertEquals(1, list.contentLayout.getChildCount());
        StartRunner.assertSeen(list.contentLayout.getChildAt(0).findViewById(R.id.title));
        list.contentLayout.getChildAt(0).performClick();
        PasswordPageForChangeSafetyCardPage safePwd = (PasswordPageForChangeSafetyCardPage) click(R.id.next);
        // Passwords are given already encrypted; after the wrong one, the same page takes the
        // right one.
        safePwd.onPasswordComplete(PasswordEncryptor.encrypt("000000"));
        StartRunner.settle(activity);
        assertEquals("交易密码错误，请重试", ShadowToast.getTextOfLatestToast());
        safePwd.onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);

        // The upload page carries the chosen card, which belongs to the other bank.
        ChangeSafetyCardUploadImagePage upload = (ChangeSafetyCardUploadImagePage) wc.getTopPage();
        assertEquals("工商银行", upload.bankInfo.bank_name);
        // imagePath is set directly, which skips the picker.
        upload.imagePath = picture();
        upload.uploadButton.performClick();
        StartRunner.settle(activity);
        assertTrue(wc.getTopPage() instanceof ChangeSafetyCardSuccPage);
        // The card at index 1 in the user's stored list is now master, so the safety card has
        // moved.
        assertTrue(HostApplication.server.userCopy("13800000001").getAsJsonArray("bankcards").get(1).getAsJsonObject().get("master").getAsBoolean());
        ChangeSafetyCardExamplePage example = (ChangeSafetyCardExamplePage) open("/change/safecard/example");
        assertTrue(example.exampleView.findViewById(R.id.image).getVisibility() == android.view.View.VISIBLE);

        BankCardPage card = (BankCardPage) openCard((BankCardsPage) open("/bankcards"), "工商银行");
        Bundle data = new Bundle();
        data.putParcelable("key_data", card.bankInfo);
        // Page id 179, with the card's bankInfo under key_data, opens the bank-card password page.
        com.sollenex.fund.commonlib.ui.route.UrlRouter.getInstance().openPageId(wc, 179, data);
        StartRunner.settle(activity);
        PasswordForChangeBankcardPage pwd = (PasswordForChangeBankcardPage) wc.getTopPage();
        // a delete takes away the last digit typed
        PayKeyboardView keys = pwd.getContentView().findViewById(R.id.keyboard);
        keys.listener.onKey("1");
        keys.listener.onKey("2");
        keys.listener.onDelete();
        // Typing 1 and 2 and then deleting leaves one digit, so the second password box is empty.
        assertEquals("", ((TextView) pwd.getContentView().findViewById(R.id.password_two)).getText().toString());
        pwd.onPasswordComplete(PasswordEncryptor.encrypt("000000"));
        StartRunner.settle(activity);
        assertEquals("交易密码错误，请重试", ShadowToast.getTextOfLatestToast());
        pwd.onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);

        ChangeCardEmailPage email = (ChangeCardEmailPage) click(R.id.btn_to_auth);
        StartRunner.settle(activity);
        email.emailInput.setText("zhang@example.com");
        email.nextButton.performClick();
        // With an email but no new card chosen, next is refused before any request is made.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        email.selectNewCardLayout.performClick();
        email.cardSelectDialog.contentLayout.getChildAt(0).performClick();
        email.nextButton.performClick();
        StartRunner.settle(activity);
        ChangeCardUploadPage files = (ChangeCardUploadPage) wc.getTopPage();
        // Each slot is chosen by setting pendingIndex before its result arrives, and a settle
        // follows each one so that one upload finishes before the next starts.
        for (int i = 0; i < 5; i++) {
            files.pendingIndex = i;
            Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture())));
            files.onActivityResult(100, Activity.RESULT_OK, picked);
            StartRunner.settle(activity);
        }
        // With all five pictures in, next is enabled.
        assertTrue(files.nextButton.isEnabled());
        files.nextButton.performClick();
        StartRunner.settle(activity);
        assertTrue(wc.getTopPage() instanceof ChangeCardWaitPage);

        ChangeCardRecordPage records = (ChangeCardRecordPage) open("/bank/cards/changecard/record");
        // the data file's record and the one just submitted
        assertEquals(2, records.listView.getAdapter().getCount());
        // Row 0 is built through the adapter's getView with no recycled view.
        TextView name = records.listView.getAdapter().getView(0, null, records.listView).findViewById(R.id.tv_name);
        // The row text is the failure message, so a failed check shows what the row held.
        assertTrue(name.getText().toString(), name.getText().toString().contains("招商银行"));
    }

    /** A picked picture: a small file as the picker leaves it. */
    public static String picture() {
        try {
            // Each call makes a new temp file, so every pick has its own path; the three bytes are
            // not a real image.
            File f = File.createTempFile("picked", ".jpeg");
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            return f.getPath();
        } catch (java.io.IOException e) {
            // The IOException becomes an AssertionError, so callers need no throws clause and the
            // test fails at the call.
            throw new AssertionError(e);
        }
    }
}
