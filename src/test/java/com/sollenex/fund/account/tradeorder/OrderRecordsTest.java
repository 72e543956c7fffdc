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
import com.sollenex.fund.commonlib.model.AIPPlanItemRsp;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Record pages: a plan order's details and fund orders, cash-treasure records, the cash explain page, licai and private-fund reservations. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordsTest {

    @Test
    public void recordPagesShowTheStoreOrders() {
        // Signed in with the holdings data, which the orders below come from.
        Activity activity = HoldingTest.signedIn();
        WindowController wc = ((FundMainActivity) activity).getWindowController();
        // the plan order's group-order record, as its order row opens it, and its plan order detail
        Bundle group = new Bundle();
        // The same plan order id goes under a different key for each page: "key_order_id",
        // "key_order" and "id".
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
        // The first order in the first tab.
        assertEquals("o-1001-3", ((XJBTradeOrderPage) wc.getTopPage()).tabs.get(0).adapter.items.get(0).order_id);
        assertTrue(HoldingTest.open(activity, "/cash/unpaid/explain") instanceof CashUnpaidExplainPage);

        // the plan order's fund orders, as a plan debit record opens them
        Bundle planItems = new Bundle();
        planItems.putString("id", "p-1001-1");
        UrlRouter.getInstance().openPageId(wc, 118, planItems);
        StartRunner.settle(activity);
        PlanTradeDetailItemListPage funds = (PlanTradeDetailItemListPage) wc.getTopPage();
        assertEquals(2, funds.adapter.getCount());
        assertEquals("稳进成长混合", ((AIPPlanItemRsp) funds.adapter.getItem(0)).fd_name);

        // the licai reservation tab, its row and the reservation's debits
        AIPAndLicaiReservationPage reservations = (AIPAndLicaiReservationPage) HoldingTest.open(activity, "/aip/licai/reservation");
        reservations.licaiTab.performClick();
        StartRunner.settle(activity);
        assertEquals(1, reservations.licaiAdapter.getCount());
        // The row view is taken from the adapter with no parent and clicked directly.
        reservations.licaiAdapter.getView(0, null, null).performClick();
        StartRunner.settle(activity);
        LicaiItemDetailPage licai = (LicaiItemDetailPage) wc.getTopPage();
        assertEquals("稳盈90天银行理财", licai.planNameText.getText().toString());
        // The amount is a double, so it is compared within 0.001.
        assertEquals(10000.0, licai.adapter.items.get(0).invest_amount, 0.001);

        // a private fund's reservations, as its holding page opens them, and one reservation's records
        Bundle pe = new Bundle();
        pe.putString(PeMyReserveOrderPage.peCodeKey, "P00001");
        UrlRouter.getInstance().openPageId(wc, 151, pe);
        StartRunner.settle(activity);
        PeMyReserveOrderPage peOrders = (PeMyReserveOrderPage) wc.getTopPage();
        assertEquals(1, peOrders.buyAdapter.getItemCount());
        Bundle peDetail = new Bundle();
        // The detail page takes a PeOrder built from the first buy reservation listed.
        peDetail.putParcelable("key_data", PeOrder.fromAipInfo(peOrders.buyAdapter.orders.get(0)));
        peDetail.putString("key_type", "buy");
        UrlRouter.getInstance().openPageId(wc, 154, peDetail);
        StartRunner.settle(activity);
        assertEquals("预约成功", ((PEItemDetailPage) wc.getTopPage()).adapter.records.get(0).status_desc);
    }
}
