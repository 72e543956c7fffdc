/*
 * Takes plan CSI1033 through a first buy with its terms, a full sale with the short-holding fee
 * warning, and the plan result page, then opens the plan terms page without an order. Orders come
 * from order(action) and go to PlanOrderManager with the shared WindowController; pages are
 * followed by clicking, settling and typing the trade password, and the outcome is read from the
 * server's copy of the signed-in user through planHolding. The sale depends on the buy just made,
 * both for a holding to sell and for the warning, which appears because the plan was bought today.
 */
package com.sollenex.fund.trade.tradepages.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.plan.PlanSaleRsp;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.result.PurchasingSuccessPage;
import com.sollenex.fund.trade.result.RedemingSuccessPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The helpers read server state on every call, so a check made after a trade sees that trade.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTradeTest {
    static final String TEL = "13800000001";

    /**
     * Returns the plan holding with the given code, or null once the user no longer holds it,
     * which is how the full sale is detected.
     */
    static JsonObject planHolding(String code) {
        for (JsonElement e : HostApplication.server.userCopy(TEL).getAsJsonArray("plan_holdings")) {
            if (code.equals(e.getAsJsonObject().get("plan_code").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Every order here is for plan CSI1033; only the action code differs between buy and sale.
     */
    static PlanOrder order(String action) {
        PlanOrder o = new PlanOrder();
        o.fd_code = "CSI1033";
        o.code_type = "plan";
        o.action = action;
        return o;
    }

    @Test
    public void planBuyConfirmSaleAndResult() {
        Activity activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, TEL, "abc12345"));
        WindowController controller = ((FundMainActivity) activity).getWindowController();
        // As the plan detail page's buy button does: a first buy asks to confirm the plan's terms.
        PlanOrderManager.getInstance().startBuyPlanWithCheck(order("022"), controller);
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof PlanConfirmInfoPage);
        // Second child of the fund list on the terms page, the plan's second fund.
        TextView bond = ((android.view.ViewGroup) activity.findViewById(R.id.fund_container)).getChildAt(1).findViewById(R.id.fund_name);
        assertEquals("信用债券A", bond.getText().toString());
        StartRunner.assertSeen(bond);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof PlanBuyPageNew);
        ((EditText) activity.findViewById(R.id.et_input_money)).setText("1000");
        StartRunner.settle(activity);
        activity.findViewById(R.id.btn_buy).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(controller.getTopPage() instanceof PurchasingSuccessPage);
        assertEquals("稳健配置组合", ((TextView) activity.findViewById(R.id.tv_goods_title)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.tv_goods_title));
        // 60% of 1000 went to 000001, 40% to 217022.
        JsonObject held = planHolding("CSI1033");
        // Cost is the whole 1000, and volumes holds one entry for each fund it was split into.
        assertEquals(1000.0, held.get("cost").getAsDouble(), 0.001);
        assertEquals(2, held.getAsJsonObject("volumes").size());

        // A sale of the whole plan share (the page offers the last ratio, 100%).
        PlanOrder sale = order("024");
        // startSalePlan asks for an account first, which pickFirstAccount answers.
        PlanOrderManager.getInstance().startSalePlan(sale, controller);
        StartRunner.pickFirstAccount(activity);
        assertTrue(controller.getTopPage() instanceof PlanSalePage);
        // The sale page opens at 100%, so buy sells the whole share.
        assertEquals("100%", ((TextView) activity.findViewById(R.id.rate_text)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.rate_text));
        activity.findViewById(R.id.buy).performClick();
        StartRunner.settle(activity);
        // Bought today, so the seven-day fee warning comes first.
        AlertDialog warn = (AlertDialog) ShadowDialog.getLatestDialog();
        // The warning is an AlertDialog whose message includes the under-seven-days text, and its
        // positive button leads on to the password.
        assertTrue(((TextView) warn.findViewById(android.R.id.message)).getText().toString().contains("少于7日"));
        warn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof RedemingSuccessPage);
        // After a full sale the plan holding is gone from the server copy.
        assertNull(planHolding("CSI1033"));
        // No loading dialog (progress_view) is left over the result page.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog holding load_more_text passes only if it is no longer showing; any other
            // dialog passes as it is.
            assertTrue(dialog.findViewById(R.id.load_more_text) == null || !dialog.isShowing());
        }

        // The plan result page shows a sale response.
        PlanSaleRsp rsp = new PlanSaleRsp();
        rsp.name = "稳健配置组合";
        // Volume is given as a bare number and shown with a percent sign.
        rsp.volume = "100";
        rsp.bankName = "招商银行";
        rsp.bankcardNo = "6225880012345678";
        Bundle b = new Bundle();
        b.putParcelable("key_order", rsp);
        // The response goes into the bundle under key_order, where the result page reads it.
        UrlRouter.getInstance().openUrlWithBundle(controller, "https://fundapp.example/plan/trade/result", b);
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof PlanTradeResultPage);
        assertEquals("100%", ((TextView) activity.findViewById(R.id.plan_amount)).getText().toString());
        // The account label joins the bank name, the card kind and the last four digits of
        // bankcardNo.
        assertEquals("招商银行储蓄卡(5678)", ((TextView) activity.findViewById(R.id.plan_account)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.plan_amount));
        StartRunner.assertSeen(activity.findViewById(R.id.plan_account));

        // A link to the terms page (/plan/confirm/info) carries no order; the page still opens.
        controller.openUrl("https://fundapp.example/plan/confirm/info");
        StartRunner.settle(activity);
        // With no order the terms page still opens and displays the agreement link.
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PlanConfirmInfoPage);
        StartRunner.assertSeen(controller.getTopPage().getContentView().findViewById(R.id.confirm_agreement));
    }
}
