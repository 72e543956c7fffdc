/*
 * Walks the switch flows of a signed-in account from order to result page: a fund into a money
 * fund, a fund into another fund, and a plan into another plan, then the plan's switch records, a
 * terms link opened with no order, and the amount field's input rules. Each flow builds a
 * TransformOrder, hands it to TransformOrderManager with the shared WindowController, picks the
 * first trade account, and follows the pages by clicking, settling and typing the trade password.
 * Pages are checked through controller.getTopPage(), and the server's volume for 000001 is read
 * after each trade, so every step depends on the volume the step before left.
 */
package com.sollenex.fund.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.transform.PlanConvertListPage;
import com.sollenex.fund.trade.transform.TransformConfirmInfoPage;
import com.sollenex.fund.trade.transform.TransformPage;
import com.sollenex.fund.trade.transform.TransformSuccPage;
import com.sollenex.fund.trade.transform.cash.CashTransformListPage;
import com.sollenex.fund.trade.transform.cash.TransformSearchPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switching a fund into a money fund (/cash/trans/list, /transform, /trans/succ) or another fund, and a plan into another plan, as the holding page starts it. */
@RunWith(RobolectricTestRunner.class)
public class TransformTest {
    /**
     * Kept as one test because each switch lowers the same holding and later amounts are checked
     * against the running volume.
     */
    @Test
    public void switchIntoMoneyFund() {
        Activity activity = StartRunner.launch(null);
        // FundTradeTest.signedIn signs in and returns the controller that every page below is
        // pushed onto.
        WindowController controller = FundTradeTest.signedIn(activity);
        TransformOrder order = new TransformOrder();
        // Source and fund code are the same fund; with no target_type set, the next assertion
        // expects the money-fund target list.
        order.fd_code = order.origin_code = "000001";
        order.origin_type = "fund";
        order.origin_name = "稳进成长混合";
        TransformOrderManager.getInstance().transform(order, controller);
        // pickFirstAccount chooses the first entry in the account dialog and settles, after which
        // the target list is on top.
        StartRunner.pickFirstAccount(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof CashTransformListPage);
        RecyclerView targets = (RecyclerView) controller.getTopPage().getContentView();
        // Three money funds are offered, and the first row's transform button opens the amount
        // page for it.
        assertEquals(3, targets.getAdapter().getItemCount());
        targets.getChildAt(0).findViewById(R.id.transform).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformPage);
        View page = controller.getTopPage().getContentView();
        ((EditText) page.findViewById(R.id.input_money)).setText("1000");
        // Selling 1000 out of 000001 is checked below as a volume of 4000.
        page.findViewById(R.id.sale).performClick();
        StartRunner.settle(activity);
        // The trade password is only asked for after the sale click, and the result page follows
        // once it is typed.
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformSuccPage);
        // The result page names the target that the first row offered.
        assertEquals("易盈货币A", ((TextView) activity.findViewById(R.id.target_name)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.target_name));
        assertEquals(4000.0, FundTradeTest.holding("000001").get("volume").getAsDouble(), 0.001);

        // Into another fund: the search page (/transform/search) lists the funds it can go into.
        order = new TransformOrder();
        order.fd_code = order.origin_code = "000001";
        order.origin_type = "fund";
        // With target_type set to fund, the same kind of order goes to the fund search page
        // instead of the money-fund list.
        order.target_type = "fund";
        TransformOrderManager.getInstance().transform(order, controller);
        StartRunner.pickFirstAccount(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformSearchPage);
        ListView funds = StartRunner.first(controller.getTopPage().getContentView(), ListView.class);
        // Index of the row whose scode is 217022; the scan keeps the last match and stays -1 if
        // none is found, which the test does not expect.
        int bond = -1;
        for (int i = 0; i < funds.getAdapter().getCount(); i++) {
            if ("217022".equals(((SearchItemRsp) funds.getAdapter().getItem(i)).scode)) bond = i;
        }
        // The row view is built from the adapter and clicked directly, standing in for a tap on
        // that row.
        funds.getAdapter().getView(bond, null, funds).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformPage);
        page = controller.getTopPage().getContentView();
        ((EditText) page.findViewById(R.id.input_money)).setText("500");
        page.findViewById(R.id.sale).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformSuccPage);
        // 4000 - 500 leaves 3500 in 000001.
        assertEquals(3500.0, FundTradeTest.holding("000001").get("volume").getAsDouble(), 0.001);

        // A plan into another plan (/plan/trans/list, /trans/confirm), as the plan holding page's switch button starts it.
        order = new TransformOrder();
        // With origin_type plan, the order goes to the plan target list rather than a fund one.
        order.fd_code = order.origin_code = "CSI1050";
        order.origin_type = "plan";
        order.origin_name = "指数增强组合";
        TransformOrderManager.getInstance().transform(order, controller);
        StartRunner.pickFirstAccount(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PlanConvertListPage);
        // The first candidate plan is clicked, and its terms page then needs the checkbox ticked
        // before next moves on.
        StartRunner.first(controller.getTopPage().getContentView(), RecyclerView.class).getChildAt(0).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformConfirmInfoPage);
        page = controller.getTopPage().getContentView();
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        // The whole share (the last ratio offered, 100%) goes.
        controller.getTopPage().getContentView().findViewById(R.id.sale).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformSuccPage);
        // userCopy reads the server's record for the test user; only CSI1033 is left among plan
        // holdings, so CSI1050 no longer appears.
        JsonArray plans = HostApplication.server.userCopy(FundTradeTest.TEL).getAsJsonArray("plan_holdings");
        assertEquals(1, plans.size());
        assertEquals("CSI1033", plans.get(0).getAsJsonObject().get("plan_code").getAsString());
        // The 000001 volume also moves in this step, from 3500 to 3661.15.
        assertEquals(3661.15, FundTradeTest.holding("000001").get("volume").getAsDouble(), 0.001);

        // The plan's switches (/plan/trans/detail), as the holding page opens them: the data file's and this one.
        Bundle ref = new Bundle();
        ref.putString("key_plan_ref_id", "CSI1050");
        // The record page is opened by page id 44, with the plan code passed under
        // key_plan_ref_id.
        UrlRouter.getInstance().openPageId(controller, 44, ref);
        StartRunner.settle(activity);
        ListView records = StartRunner.first(controller.getTopPage().getContentView(), ListView.class);
        // Two records are listed; row 0 is the switch just made, showing its target plan name and
        // a pending status text.
        assertEquals(2, records.getAdapter().getCount());
        View latest = records.getAdapter().getView(0, null, records);
        assertEquals("稳健配置组合", ((TextView) latest.findViewById(R.id.buy_fund_name)).getText().toString());
        assertEquals("确认中", ((TextView) latest.findViewById(R.id.target_explain)).getText().toString());

        // A link to the switch terms page (/trans/confirm) carries no order; the page still opens.
        controller.openUrl("https://fundapp.example/trans/confirm");
        StartRunner.settle(activity);
        // Opening with no order must not fail, and the agreement link is still displayed.
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformConfirmInfoPage);
        StartRunner.assertSeen(controller.getTopPage().getContentView().findViewById(R.id.confirm_agreement));

        // The amount field takes digits and one point only; a digit typed over the text replaces it.
        order = new TransformOrder();
        order.fd_code = order.origin_code = "000001";
        order.origin_type = "fund";
        TransformOrderManager.getInstance().transform(order, controller);
        StartRunner.pickFirstAccount(activity);
        ((RecyclerView) controller.getTopPage().getContentView()).getChildAt(0).findViewById(R.id.transform).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformPage);
        EditText input = controller.getTopPage().getContentView().findViewById(R.id.input_money);
        input.setText("12.5");
        // A second point and a letter are both refused, so 12.5 stays as it was.
        input.getText().append(".");
        input.getText().append("a");
        assertEquals("12.5", input.getText().toString());
        // Replacing the whole text with one digit is accepted, since the result is still a valid
        // amount.
        input.getText().replace(0, input.length(), "3");
        assertEquals("3", input.getText().toString());
        // The all button still fills in the whole transferable share.
        controller.getTopPage().getContentView().findViewById(R.id.all_amount).performClick();
        // The all button writes the transferable share, equal to the 3661.15 left in 000001 after
        // the plan switch.
        assertEquals("3661.15", input.getText().toString());
    }
}
