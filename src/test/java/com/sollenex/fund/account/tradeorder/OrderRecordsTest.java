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

/** Record pages: a plan order's details, cash-treasure records and the cash explain page. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordsTest {

    @Test
    public void recordPagesShowTheStoreOrders() {
        Activity activity = HoldingTest.signedIn();
        WindowController wc = ((FundMainActivity) activity).getWindowController();
        // the plan order's group-order record, as its order row opens it, and its plan order detail
        Bundle group = new Bundle();
        group.putString("key_order_id", "p-1001-1");
        UrlRouter.getInstance().openPageId(wc, 172, group);
        StartRunner.settle(activity);
        assertEquals("稳健组合", ((GroupOrderDetailPage) wc.getTopPage()).nameText.getText().toString());
        Bundle planOrder = new Bundle();
        planOrder.putString("key_order", "p-1001-1");
        UrlRouter.getInstance().openPageId(wc, 45, planOrder);
        StartRunner.settle(activity);
        assertEquals("招商银行储蓄卡(5678)", ((PlanOrderDetailPage) wc.getTopPage()).tradeTypeView.getText().toString());

        // cash-treasure records, as its holding page opens them: the one money-fund order
        Bundle cash = new Bundle();
        cash.putString("key_fd_code", "000730");
        UrlRouter.getInstance().openPageId(wc, 57, cash);
        StartRunner.settle(activity);
        assertEquals("o-1001-3", ((XJBTradeOrderPage) wc.getTopPage()).tabs.get(0).adapter.items.get(0).order_id);
        assertTrue(HoldingTest.open(activity, "/cash/unpaid/explain") instanceof CashUnpaidExplainPage);
    }
}
