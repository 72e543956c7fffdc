package com.sollenex.fund.trade.tradepages.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.password.PasswordForGroupPlanPage;
import com.sollenex.fund.trade.result.GroupAdjustSuccessPage;
import com.sollenex.fund.trade.result.PurchasingSuccessPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Group plans (CSI2001 of the data file): buy, sale, and following the owner's adjustment. */
@RunWith(RobolectricTestRunner.class)
public class GroupPlanTradeTest {
    static final String TEL = "13800000001";

    /**
     * Returns the CSI2001 plan holding, or null when there is none; the end of the test relies on
     * that null.
     */
    static JsonObject planHolding() {
        for (JsonElement e : HostApplication.server.userCopy(TEL).getAsJsonArray("plan_holdings")) {
            if ("CSI2001".equals(e.getAsJsonObject().get("plan_code").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Returns the last element; an empty array makes get(-1) throw.
     */
    static JsonObject last(com.google.gson.JsonArray a) {
        return a.get(a.size() - 1).getAsJsonObject();
    }

    static PlanOrder order(String action) {
        PlanOrder o = new PlanOrder();
        o.fd_code = "CSI2001";
        o.code_type = "plan";
        o.action = action;
        // Every order in this test is built with TYPE_AIP.
        o.type = PlanOrder.TYPE_AIP;
        return o;
    }

    static android.view.View top(WindowController controller) {
        return controller.getTopPage().getContentView();
    }

    static WindowController start(Activity activity, String tel, String pwd) {
        assertEquals(0, StartRunner.signIn(activity, tel, pwd));
        return ((FundMainActivity) activity).getWindowController();
    }

    @Test
    public void groupBuyAdjustAndSale() {
        Activity activity = StartRunner.launch(null);
        WindowController controller = start(activity, TEL, "abc12345");
        // As the plan detail page's buy button does for a group plan.
        PlanOrderManager.getInstance().startBuyPlan(order("022"), controller);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof GroupPlanBuyPageNew);
        // A first buy shows the plan's terms; agree unlocks after its countdown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        EditText amount = top(controller).findViewById(R.id.et_total_amount);
        // Calling the focus listener by hand stands in for a tap into the box; setText alone never
        // fires it.
        amount.getOnFocusChangeListener().onFocusChange(amount, true); // a tap into the box
        amount.setText("1000");
        ((CheckBox) top(controller).findViewById(R.id.checkbox)).setChecked(true);
        StartRunner.settle(activity);
        top(controller).findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PurchasingSuccessPage);
        JsonObject held = planHolding();
        assertEquals(1000.0, held.get("cost").getAsDouble(), 0.001);
        // The 1000 bought is spread over two fund volumes in the plan.
        assertEquals(2, held.getAsJsonObject("volumes").size());

        // The owner's adjustment, shown and then followed.
        Bundle b = new Bundle();
        b.putString("key_code", "CSI2001");
        UrlRouter.getInstance().openUrlWithBundle(controller, "https://fundapp.example/group/plan/adjust_show", b);
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof GroupPlanAdjustShowPage);
        assertEquals("加仓消费，减持混合", ((TextView) top(controller).findViewById(R.id.tv_desc)).getText().toString());
        StartRunner.assertSeen(top(controller).findViewById(R.id.tv_desc));
        top(controller).findViewById(R.id.btn_confirm).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof GroupPlanAdjustPage);
        assertEquals("主理人均衡组合", ((TextView) top(controller).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本次主理人方案包含买入与卖出，请填写您本次操作方案", ((TextView) top(controller).findViewById(R.id.tv_desc)).getText().toString());
        StartRunner.assertSeen(top(controller).findViewById(R.id.tv_title));
        StartRunner.assertSeen(top(controller).findViewById(R.id.tv_desc));
        // The follower's own buy (/group/adjust/buy) and sale (/group/adjust/sale), then the order.
        top(controller).findViewById(R.id.ll_no_buy).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof GroupAdjustBuyPage);
        EditText buy = top(controller).findViewById(R.id.et_total_amount);
        buy.getOnFocusChangeListener().onFocusChange(buy, true);
        buy.setText("500");
        ((CheckBox) top(controller).findViewById(R.id.checkbox)).setChecked(true);
        StartRunner.settle(activity);
        top(controller).findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof GroupPlanAdjustPage);
        top(controller).findViewById(R.id.ll_no_sale).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof GroupAdjustSalePage);
        // tv_one_key takes the whole share, so no amount is typed.
        top(controller).findViewById(R.id.tv_one_key).performClick();
        top(controller).findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.wclv_trade_accounts)).performItemClick(null, 0, 0);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof GroupPlanAdjustPage);
        ((CheckBox) top(controller).findViewById(R.id.checkbox)).setChecked(true);
        top(controller).findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PasswordForGroupPlanPage);
        StartRunner.typePassword(activity, top(controller), "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof GroupAdjustSuccessPage);
        // The adjustment is stored as the newest order, under the plan code.
        assertEquals("CSI2001", last(HostApplication.server.userCopy(TEL).getAsJsonArray("orders")).get("fd_code").getAsString());

        // A sale of the whole share.
        PlanOrderManager.getInstance().startVirtualSalePlan(order("024"), controller);
        StartRunner.settle(activity);
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.wclv_trade_accounts);
        accounts.performItemClick(null, 0, 0);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof GroupSalePage);
        top(controller).findViewById(R.id.tv_one_key).performClick();
        top(controller).findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        // Bought today, so the seven-day fee warning comes first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PasswordForGroupPlanPage);
        StartRunner.typePassword(activity, top(controller), "123456");
        // The stand-in answers before the password page's exit animation ends, so the result page
        // (RedemingSuccessPage) cannot be pushed here; the store shows the sale.
        assertNull(planHolding());
        assertEquals("024", last(HostApplication.server.userCopy(TEL).getAsJsonArray("orders")).get("action").getAsString());
    }
}
