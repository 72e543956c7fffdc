package com.sollenex.fund.account.tradeorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.account.holding.HoldingTest;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order pages list the signed-in user's store orders, cash-treasure records and auto-investments with their details. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {

    @Test
    public void orderPagesListTheStoreOrders() {
        Activity activity = HoldingTest.signedIn();
        WindowController wc = ((FundMainActivity) activity).getWindowController();
        TradeOrderPage orders = (TradeOrderPage) HoldingTest.open(activity, "/trade/order");
        // newest first
        assertEquals(4, orders.tabs.get(0).adapter.items.size());
        assertEquals("消费行业股票", orders.tabs.get(0).adapter.items.get(0).name);
        // the in-transit list holds the unconfirmed one only
        assertEquals(1, orders.waitTab.adapter.items.size());
        // the plan order opens its group-order record, and its plan order detail
        orders.tabs.get(0).adapter.listener.onItemClick(orders.tabs.get(0).adapter.items.get(3));
        StartRunner.settle(activity);
        assertEquals("稳健组合", ((GroupOrderDetailPage) wc.getTopPage()).nameText.getText().toString());
        Bundle planOrder = new Bundle();
        planOrder.putString("key_order", "p-1001-1");
        UrlRouter.getInstance().openPageId(wc, 45, planOrder);
        StartRunner.settle(activity);
        assertEquals("招商银行储蓄卡(5678)", ((PlanOrderDetailPage) wc.getTopPage()).tradeTypeView.getText().toString());

        AIPAndLicaiReservationPage plans = (AIPAndLicaiReservationPage) HoldingTest.open(activity, "/aip/licai/reservation");
        assertEquals(2, plans.aipGroup.size());
        assertEquals("白酒指数", plans.aipGroup.get(0).fdName);
        plans.aipAdapter.getView(0, null, null).performClick();
        StartRunner.settle(activity);
        AIPItemDetailPage plan = (AIPItemDetailPage) wc.getTopPage();
        assertEquals("a-1001-1", ((TextView) plan.getContentView().findViewById(R.id.aip_num)).getText().toString());

        // the fund's auto-investments, as the order handler opens them
        Bundle fund = new Bundle();
        fund.putString("key_code", "161725");
        UrlRouter.getInstance().openPageId(wc, 64, fund);
        StartRunner.settle(activity);
        AIPDetailInfoPage aips = (AIPDetailInfoPage) wc.getTopPage();
        assertEquals("白酒指数", ((TextView) aips.adapter.getView(0, null, null).findViewById(R.id.name)).getText().toString());

        // cash-treasure records, as its holding page opens them: the one money-fund order
        Bundle cash = new Bundle();
        cash.putString("key_fd_code", "000730");
        UrlRouter.getInstance().openPageId(wc, 57, cash);
        StartRunner.settle(activity);
        assertEquals("o-1001-3", ((XJBTradeOrderPage) wc.getTopPage()).tabs.get(0).adapter.items.get(0).order_id);
        assertTrue(HoldingTest.open(activity, "/cash/unpaid/explain") instanceof CashUnpaidExplainPage);
    }
}
