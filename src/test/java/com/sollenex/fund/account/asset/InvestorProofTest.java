package com.sollenex.fund.account.asset;

import static org.junit.Assert.assertEquals;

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

/** Qualified-investor proof: its states (/asset/proof), the data kept (/invest/data/desplay) and changed (/invest/data/modify). */
@RunWith(RobolectricTestRunner.class)
public class InvestorProofTest {
    Activity activity;
    WindowController wc;

    View view(int id) {
        FunctionPage top = wc.getTopPage();
        return (top.getView() != null ? top.getView() : top.getContentView()).findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void open(String path) {
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example" + path);
        StartRunner.settle(activity);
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
        view(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        ((TextView) view(R.id.et_email)).setText("xm.zhang@");
        view(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.et_email)).setText("zxm@example.com");
        view(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("zxm@example.com", HostApplication.server.userCopy("13800000001")
                .getAsJsonObject("ext").get("email").getAsString());
    }
}
