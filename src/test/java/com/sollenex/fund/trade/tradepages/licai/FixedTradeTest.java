/*
 * Runs a licai product through a buy, a booking, a sale and a booking cancel for one signed-in
 * user, each started the way the holding page calls FundOrderManager. Orders are FixedOrder
 * objects for 217022 with an action code, pushed through the shared WindowController, and each
 * page is reached by clicks, settling and a typed trade password. Results are checked against the
 * server's copy of the user: holding cost through cost and the newest reserve through booking, so
 * each step relies on the state the earlier ones left.
 */
package com.sollenex.fund.trade.tradepages.licai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.order.FundOrderManager;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.password.PasswordForCancelLicaiPage;
import com.sollenex.fund.trade.result.PurchasingSuccessPage;
import com.sollenex.fund.trade.result.RedemingSuccessPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The static helpers read the server's user record afresh on every call, so they see every trade
 * made so far.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedTradeTest {
    /**
     * The test user's phone number, used both to sign in and as the key of the server's user copy.
     */
    static final String TEL = "13800000001";

    /**
     * Cost of the holding with the given fund code, or 0 when the user holds no such fund.
     */
    static double cost(String code) {
        for (JsonElement e : HostApplication.server.userCopy(TEL).getAsJsonArray("holdings")) {
            if (code.equals(e.getAsJsonObject().get("fd_code").getAsString())) return e.getAsJsonObject().get("cost").getAsDouble();
        }
        return 0;
    }

    /**
     * Content view of the page now on top; it is read again after each navigation because the top
     * page changes.
     */
    static android.view.View top(WindowController controller) {
        return controller.getTopPage().getContentView();
    }

    /**
     * The newest reserve is taken to be the last array entry; with no reserves at all, get(-1)
     * throws.
     */
    static JsonElement booking() {
        com.google.gson.JsonArray all = HostApplication.server.userCopy(TEL).getAsJsonArray("reserves");
        return all.get(all.size() - 1);
    }

    @Test
    public void licaiBuyBookSaleAndCancel() {
        Activity activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, TEL, "abc12345"));
        WindowController controller = ((FundMainActivity) activity).getWindowController();
        // Cost before buying; the buy below must raise it by exactly the amount paid.
        double before = cost("217022");
        // As the holding page's buy button does for a licai product: its terms are confirmed first.
        FixedOrder order = new FixedOrder();
        order.fd_code = "217022";
        order.code_type = "licai";
        order.action = "022";
        // buy shows the terms page first, whose second row holds the term length.
        FundOrderManager.getInstance().buy(order, controller);
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof ConfirmFixedDetailPage);
        ViewGroup items = activity.findViewById(R.id.items);
        assertEquals("90天", ((TextView) items.getChildAt(1).findViewById(R.id.explain)).getText().toString());
        StartRunner.assertSeen(items.getChildAt(1).findViewById(R.id.explain));
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof FixedBuyPage);
        // Back on the terms page, its term rows are shown once, not again after the old ones.
        int rows = items.getChildCount();
        controller.goBackDefault();
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof ConfirmFixedDetailPage);
        assertEquals(rows, ((ViewGroup) top(controller).findViewById(R.id.items)).getChildCount());
        top(controller).findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof FixedBuyPage);
        ((EditText) activity.findViewById(R.id.input_money)).setText("2000");
        StartRunner.settle(activity);
        activity.findViewById(R.id.buy).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PurchasingSuccessPage);
        // The 2000 paid lands fully in cost, so cost equals before + 2000.
        assertEquals(before + 2000, cost("217022"), 0.001);

        // A booking of the next open period, as the holding page's buy button does before it opens.
        FixedOrder book = new FixedOrder();
        book.fd_code = "217022";
        book.code_type = "licai";
        book.action = "023";
        // buyDirect is used for the booking, and its terms page still has to be ticked and passed.
        FundOrderManager.getInstance().buyDirect(book, controller);
        StartRunner.settle(activity);
        ((CheckBox) top(controller).findViewById(R.id.checkbox)).setChecked(true);
        top(controller).findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof BookingFixedPage);
        top(controller).findViewById(R.id.buy).performClick();
        // Buy with an empty amount is refused with a toast, and the page stays the same.
        assertEquals(activity.getString(R.string.plan_buy_page_input_null_toaster), ShadowToast.getTextOfLatestToast());
        ((EditText) top(controller).findViewById(R.id.input_money)).setText("3000");
        StartRunner.settle(activity);
        top(controller).findViewById(R.id.buy).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof BookingSuccPage);
        // The amount is shown with thousands grouping and two decimals, followed by the currency
        // unit.
        assertEquals("3,000.00元", ((TextView) top(controller).findViewById(R.id.product_amount)).getText().toString());
        StartRunner.assertSeen(top(controller).findViewById(R.id.product_amount));
        // The server stored the booking as its newest reserve, with amount 3000.
        assertEquals(3000.0, booking().getAsJsonObject().get("amount").getAsDouble(), 0.001);

        // A sale of half the licai holding.
        FixedOrder sale = new FixedOrder();
        sale.fd_code = "217022";
        sale.code_type = "licai";
        sale.action = "024";
        FundOrderManager.getInstance().sell(sale, controller);
        StartRunner.settle(activity);
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.wclv_trade_accounts)).performItemClick(null, 0, 0);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof FixedSalePage);
        ((EditText) top(controller).findViewById(R.id.input_money)).setText("1000");
        StartRunner.settle(activity);
        top(controller).findViewById(R.id.buy).performClick();
        StartRunner.settle(activity);
        // Bought today, so the seven-day fee warning comes first.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof RedemingSuccessPage);
        // Only a drop below the post-buy cost is asserted, not an exact figure.
        assertTrue(cost("217022") < before + 2000);

        // The booking cancelled, as its detail page (LicaiItemDetailPage) passes it.
        LicaiBookRsp.Item item = new com.google.gson.Gson().fromJson(booking(), LicaiBookRsp.Item.class);
        android.os.Bundle b = new android.os.Bundle();
        b.putParcelable("key_data", item);
        UrlRouter.getInstance().openUrlWithBundle(controller, "https://fundapp.example/pwd/cancel/licai", b);
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof PasswordForCancelLicaiPage);
        // This typePassword overload also takes the page view that receives the password.
        StartRunner.typePassword(activity, top(controller), "123456");
        assertEquals(activity.getString(R.string.licai_cancel_succ), ShadowToast.getTextOfLatestToast());
        // Success is shown by a toast rather than a page, and the reserve's status turns to halt.
        assertEquals("halt", booking().getAsJsonObject().get("status").getAsString());
    }
}
