package com.sollenex.fund.account.tradeorder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sollenex.fund.account.holding.HoldingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order pages list the signed-in user's store orders and auto-investments. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {

    @Test
    public void orderPagesListTheStoreOrders() {
        Activity activity = HoldingTest.signedIn();
        TradeOrderPage orders = (TradeOrderPage) HoldingTest.open(activity, "/trade/order");
        // newest first
        assertEquals(2, orders.tabs.get(0).adapter.items.size());
        assertEquals("消费行业股票", orders.tabs.get(0).adapter.items.get(0).name);
        // the in-transit list holds the unconfirmed one only
        assertEquals(1, orders.waitTab.adapter.items.size());

        AIPAndLicaiReservationPage plans = (AIPAndLicaiReservationPage) HoldingTest.open(activity, "/aip/licai/reservation");
        assertEquals(2, plans.aipGroup.size());
        assertEquals("白酒指数", plans.aipGroup.get(0).fdName);
    }
}
