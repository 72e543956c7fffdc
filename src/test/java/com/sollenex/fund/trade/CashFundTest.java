package com.sollenex.fund.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.order.CashTreasureTrader;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.coupon.CouponPage;
import com.sollenex.fund.trade.tradepages.xjb.TransformerResultPage;
import com.sollenex.fund.trade.tradepages.xjb.XJBBuyPage;
import com.sollenex.fund.trade.tradepages.xjb.XJBSalePage;
import com.sollenex.fund.trade.tradepages.xjb.XJBTradeResultPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cash fund (现金宝) buy and sale, started as the cash-fund holding page's buttons start them. */
@RunWith(RobolectricTestRunner.class)
public class CashFundTest {
    /**
     * Builds an order for cash fund 000730. The test passes "022" for buys and "024" for the sale.
     */
    static CashOrder order(String action) {
        CashOrder order = new CashOrder();
        order.action = action;
        order.fd_code = "000730";
        order.orderRisk = 1;
        order.code_type = "xjb";
        return order;
    }

    @Test
    public void buyAndSaleMoveTheCashBalance() {
        Activity activity = StartRunner.launch(null);
        WindowController controller = FundTradeTest.signedIn(activity);
        CashTreasureTrader.getInstance().buy(order("022"), controller);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof XJBBuyPage);
        // The amount picks the user's coupon; the coupon page (/coupon) lists it and hands the choice back.
        View page = controller.getTopPage().getContentView();
        ((EditText) page.findViewById(R.id.input_money)).setText("500");
        StartRunner.settle(activity);
        assertEquals("转入满100元返5元", ((TextView) page.findViewById(R.id.cut_explain)).getText().toString());
        StartRunner.assertSeen(page.findViewById(R.id.cut_explain));
        page.findViewById(R.id.cut_tips).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof CouponPage);
        ListView coupons = controller.getTopPage().getContentView().findViewById(R.id.list);
        // Builds the first row directly. Its own click listener makes the choice and returns to
        // the buy page.
        View coupon = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("现金宝转入奖学金", ((TextView) coupon.findViewById(R.id.coupon_name)).getText().toString());
        coupon.performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof XJBBuyPage);
        // The page here is the same buy page as before the coupon page, so its buy button still
        // applies.
        page.findViewById(R.id.buy).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof XJBTradeResultPage);
        // The buy adds 500 to the holding's volume: 20000 + 500 = 20500. The coupon does not
        // change the volume.
        assertEquals(20500.0, FundTradeTest.holding("000730").get("volume").getAsDouble(), 0.001);
        assertEquals("500.00", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.tv_amount));
        // The step row must show its third child after a completed buy.
        StartRunner.assertSeen(((android.view.ViewGroup) activity.findViewById(R.id.v_order_step)).getChildAt(2));

        // The sale asks the two-card user for the trade account, then takes the amount.
        CashTreasureTrader.getInstance().sell(order("024"), controller);
        StartRunner.pickFirstAccount(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof XJBSalePage);
        FundTradeTest.enter(activity, controller, "1500");
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof XJBTradeResultPage);
        // The sale takes 1500 off the volume: 20500 − 1500 = 19000.
        assertEquals(19000.0, FundTradeTest.holding("000730").get("volume").getAsDouble(), 0.001);

        // A large remittance (/xjb/remittance/result): the order waits for the transfer, nothing moves yet.
        CashTreasureTrader.getInstance().buy(order("022"), controller);
        StartRunner.settle(activity);
        ((CheckBox) controller.getTopPage().getContentView().findViewById(R.id.cb_big_amount)).setChecked(true);
        FundTradeTest.enter(activity, controller, "100000");
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof TransformerResultPage);
        assertEquals("1109 1234 5678 901", ((TextView) controller.getTopPage().getContentView().findViewById(R.id.tv_bank_no)).getText().toString());
        StartRunner.assertSeen(controller.getTopPage().getContentView().findViewById(R.id.tv_bank_no));
        // The volume is unchanged from before this order: 19000.
        assertEquals(19000.0, FundTradeTest.holding("000730").get("volume").getAsDouble(), 0.001);
    }
}
