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

/** The order pages list the signed-in user's store orders and auto-investments; a plan opens its record. */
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

        AIPAndLicaiReservationPage plans = (AIPAndLicaiReservationPage) HoldingTest.open(activity, "/aip/licai/reservation");
        // Two plans, 白酒指数 first; clicking row 0 opens its record, which shows its plan number.
        assertEquals(2, plans.aipGroup.size());
        assertEquals("白酒指数", plans.aipGroup.get(0).fdName);
        plans.aipAdapter.getView(0, null, null).performClick();
        StartRunner.settle(activity);
        AIPItemDetailPage plan = (AIPItemDetailPage) wc.getTopPage();
        assertEquals("a-1001-1", ((TextView) plan.getContentView().findViewById(R.id.aip_num)).getText().toString());
    }
}
