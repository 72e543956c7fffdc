/*
 * Drives the qualified-investor proof pages under Robolectric: the app is launched, a user signed
 * in, pages opened through the URL router, and their views filled and clicked. The helpers all
 * read the activity and wc fields, so the test sets both before calling view, text, open or pick.
 * After each submission the test calls StartRunner.settle and then checks the latest toast and the
 * user record that HostApplication.server returns. Two users are walked through: one whose proofs
 * are already on record, and one whose experience and asset proofs are sent here.
 */
package com.sollenex.fund.account.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Qualified-investor proof: its states (/asset/proof), the data kept (/invest/data/desplay) and changed (/invest/data/modify),
 *  the data collected (/invest/data/collect) and the proof files sent (/invest/experience, /upload/asset/proof). */
@RunWith(RobolectricTestRunner.class)
public class InvestorProofTest {
    /**
     * Both fields are assigned at the start of the test; every helper below depends on them.
     */
    Activity activity;
    WindowController wc;

    View view(int id) {
        FunctionPage top = wc.getTopPage();
        // Falls back to the content view when the top page has no view, so ids resolve on either
        // kind of page.
        return (top.getView() != null ? top.getView() : top.getContentView()).findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void open(String path) {
        // Only the path varies; the router always gets a full URL on the same host.
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example" + path);
        StartRunner.settle(activity);
    }

    /** The top page gets the picked picture as the image selector returns it. */
    void pick() {
        // One picture, as a one-element list under "select_result", the shape the selector result
        // takes here.
        Intent picked = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(com.sollenex.fund.account.bankcard.ChangeCardTest.picture())));
        // Request code 100 with RESULT_OK is what the page's onActivityResult handles as a picked
        // image.
        wc.getTopPage().onActivityResult(100, Activity.RESULT_OK, picked);
        StartRunner.settle(activity);
    }

    JsonObject ext(String tel) {
        return HostApplication.server.userCopy(tel).getAsJsonObject("ext");
    }

    @Test
    public void proofStatesAndInvestorDataChanged() {
        activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        wc = ((FundMainActivity) activity).getWindowController();
        open("/asset/proof");
        assertEquals("已认证", text(R.id.tv_asset_proof_status));
        assertEquals("审核中", text(R.id.tv_invest_experience_status));

        open("/invest/data/desplay");
        assertEquals("xm.zhang@example.com", text(R.id.tv_email));
        assertEquals("长期有效", text(R.id.tv_expire_type));
        // Confirm on the display page leads to the editable form whose et_email the next lines
        // fill.
        view(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        ((TextView) view(R.id.et_email)).setText("xm.zhang@");
        // A malformed address is refused with a toast, so no settle is needed before reading it.
        view(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.et_email)).setText("zxm@example.com");
        view(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("zxm@example.com", HostApplication.server.userCopy("13800000001")
                .getAsJsonObject("ext").get("email").getAsString());

        open("/invest/data/collect");
        // With no photo picked, submitting stops at the front-photo check.
        view(R.id.btn_confirm).performClick();
        assertEquals("请填上传身份证正面", ShadowToast.getTextOfLatestToast());
        // The first pick fills the front; clearing isFrontSelected makes the second fill the back,
        // giving the two comma-joined URLs counted below.
        pick();
        ((InvestDataConnectPage) wc.getTopPage()).isFrontSelected = false;
        pick();
        view(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        assertEquals("资料正在审核中，预计2个工作日内完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ext("13800000001").get("idcard_photo_urls").getAsString().split(",").length);

        // a user with no asset proof yet: the proof page comes after the investment experience
        assertEquals(0, StartRunner.signIn(activity, "13900000002", "pass6789"));
        // This user has no asset proof yet, so sending the experience proof leads on to
        // AssetProofPage.
        open("/invest/experience");
        pick();
        view(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        assertEquals(AssetProofPage.class, wc.getTopPage().getClass());
        assertEquals(1, ext("13900000002").get("invest_experience_status").getAsInt());
        // Opens the asset proof upload from the proof page; after its submit the page returns to
        // AssetProofPage.
        view(R.id.ll_asset_proof_auth).performClick();
        StartRunner.settle(activity);
        pick();
        view(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        assertEquals("资料正在审核中，预计2个工作日内完成", ShadowToast.getTextOfLatestToast());
        assertEquals(AssetProofPage.class, wc.getTopPage().getClass());
        assertEquals(1, ext("13900000002").get("asset_certify_status").getAsInt());

        // with a long-term ID card chosen, the data collected can be confirmed
        open("/invest/data/collect");
        pick();
        ((InvestDataConnectPage) wc.getTopPage()).isFrontSelected = false;
        pick();
        ((TextView) view(R.id.et_email)).setText("lisi@example.com");
        ((TextView) view(R.id.et_address)).setText("示例路2号");
        view(R.id.ll_expire_type).performClick();
        // Sets the first NumberPicker in the latest dialog, then taps its 确定 by text.
        StartRunner.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(1);
        StartRunner.tap(activity, "确定");
        assertTrue(view(R.id.btn_confirm).isEnabled());
        // the name and ID card this user enters are sent with the data
        ((TextView) view(R.id.et_name)).setText("李四");
        ((TextView) view(R.id.et_card_id)).setText("110101199202023456");
        view(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        // The name is kept on the account object, not under ext.
        assertEquals("李四", HostApplication.server.userCopy("13900000002").getAsJsonObject("account").get("realname").getAsString());
    }
}
