package com.sollenex.fund.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.transform.TransformPage;
import com.sollenex.fund.trade.transform.TransformSuccPage;
import com.sollenex.fund.trade.transform.cash.CashTransformListPage;
import com.sollenex.fund.trade.transform.cash.TransformSearchPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Switching a fund into a money fund (/cash/trans/list, /transform, /trans/succ), as the holding page starts it. */
@RunWith(RobolectricTestRunner.class)
public class TransformTest {
    @Test
    public void switchIntoMoneyFund() {
        Activity activity = StartRunner.launch(null);
        WindowController controller = FundTradeTest.signedIn(activity);
        TransformOrder order = new TransformOrder();
        order.fd_code = order.origin_code = "000001";
        order.origin_type = "fund";
        order.origin_name = "稳进成长混合";
        TransformOrderManager.getInstance().transform(order, controller);
        StartRunner.settle(activity);
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.wclv_trade_accounts);
        accounts.performItemClick(null, 0, 0);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof CashTransformListPage);
        RecyclerView targets = (RecyclerView) controller.getTopPage().getContentView();
        assertEquals(3, targets.getAdapter().getItemCount());
        targets.getChildAt(0).findViewById(R.id.transform).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformPage);
        View page = controller.getTopPage().getContentView();
        ((EditText) page.findViewById(R.id.input_money)).setText("1000");
        page.findViewById(R.id.sale).performClick();
        StartRunner.settle(activity);
        FundTradeTest.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformSuccPage);
        assertEquals("易盈货币A", ((TextView) activity.findViewById(R.id.target_name)).getText().toString());
        assertEquals(4000.0, FundTradeTest.holding("000001").get("volume").getAsDouble(), 0.001);

        // Into another fund: the search page (/transform/search) lists the funds it can go into.
        order = new TransformOrder();
        order.fd_code = order.origin_code = "000001";
        order.origin_type = "fund";
        order.target_type = "fund";
        TransformOrderManager.getInstance().transform(order, controller);
        StartRunner.settle(activity);
        accounts = ShadowDialog.getLatestDialog().findViewById(R.id.wclv_trade_accounts);
        accounts.performItemClick(null, 0, 0);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformSearchPage);
        ListView funds = listIn(controller.getTopPage().getContentView());
        int bond = -1;
        for (int i = 0; i < funds.getAdapter().getCount(); i++) {
            if ("217022".equals(((SearchItemRsp) funds.getAdapter().getItem(i)).scode)) bond = i;
        }
        funds.getAdapter().getView(bond, null, funds).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformPage);
        page = controller.getTopPage().getContentView();
        ((EditText) page.findViewById(R.id.input_money)).setText("500");
        page.findViewById(R.id.sale).performClick();
        StartRunner.settle(activity);
        FundTradeTest.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformSuccPage);
        assertEquals(3500.0, FundTradeTest.holding("000001").get("volume").getAsDouble(), 0.001);
    }

    static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView l = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
