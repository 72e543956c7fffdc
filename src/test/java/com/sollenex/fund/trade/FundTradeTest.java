package com.sollenex.fund.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.order.FundTrader;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.result.PurchasingSuccessPage;
import com.sollenex.fund.trade.result.RedemingSuccessPage;
import com.sollenex.fund.trade.tradepages.fund.FundBuyPage;
import com.sollenex.fund.trade.tradepages.fund.FundSalePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Fund buy and sale against the host's test server. The static helpers here are shared by the
 * other trade tests.
 */
@RunWith(RobolectricTestRunner.class)
public class FundTradeTest {
    /**
     * Phone number of the test user. Tests read this user's server copy through it.
     */
    static final String TEL = "13800000001";

    static WindowController signedIn(Activity activity) {
        // A return value of 0 means the sign-in succeeded.
        assertEquals(0, StartRunner.signIn(activity, TEL, "abc12345"));
        return ((FundMainActivity) activity).getWindowController();
    }

    /** Types a six-digit trade password on the password dialog. */
    /** Enters an amount on the top page (a money input page) and confirms. */
    static void enter(Activity activity, WindowController controller, String amount) {
        View page = controller.getTopPage().getContentView();
        // These checks fail early if the top page is not a money input page or its fields are
        // hidden.
        StartRunner.assertSeen(page.findViewById(R.id.input_money));
        StartRunner.assertSeen(page.findViewById(R.id.buy));
        ((EditText) page.findViewById(R.id.input_money)).setText(amount);
        StartRunner.settle(activity);
        page.findViewById(R.id.buy).performClick();
        StartRunner.settle(activity);
    }

    /**
     * Reads a fresh server copy on each call. Returns null if there is no holding for the code, so
     * callers dereferencing it then fail.
     */
    static JsonObject holding(String code) {
        for (JsonElement e : HostApplication.server.userCopy(TEL).getAsJsonArray("holdings")) {
            if (code.equals(e.getAsJsonObject().get("fd_code").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void buyAndSaleChangeOrdersAndHoldings() {
        Activity activity = StartRunner.launch(null);
        WindowController controller = signedIn(activity);
        // Order count before the buy; the failed and successful attempts are measured against it.
        int orders = HostApplication.server.userCopy(TEL).getAsJsonArray("orders").size();
        // As the fund detail page's buy button does.
        Order order = new Order();
        order.fd_code = "000001";
        // As asserted next, this opens the buy page for the order's fund.
        FundTrader.getInstance().showPasswordResetDialog(order, controller);
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof FundBuyPage);
        enter(activity, controller, "1000");
        // A wrong password is refused with the code's retry dialog; nothing is bought.
        StartRunner.typePassword(activity, "654321");
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("交易密码错误，请重试", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) retry).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartRunner.settle(activity);
        // The refused password adds no order.
        assertEquals(orders, HostApplication.server.userCopy(TEL).getAsJsonArray("orders").size());
        StartRunner.typePassword(activity, "123456");
        assertTrue(controller.getTopPage() instanceof PurchasingSuccessPage);
        assertEquals("1,000.00", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.tv_amount));
        JsonObject user = HostApplication.server.userCopy(TEL);
        assertEquals(orders + 1, user.getAsJsonArray("orders").size());
        // The buy adds 1000 to the holding's cost: 6000 + 1000 = 7000.
        assertEquals(7000.0, holding("000001").get("cost").getAsDouble(), 0.001);

        // Then a sale, as the holding page's sale button starts it.
        order = new Order();
        order.code_type = "fund";
        order.hasCheck = true;
        order.fd_code = "161725";
        order.action = "024";
        FundTrader.getInstance().sell(order, controller);
        // The user has two cards, so a trade account must be chosen before the sale page opens.
        StartRunner.pickFirstAccount(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof FundSalePage);
        enter(activity, controller, "1000");
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof RedemingSuccessPage);
        // The sale of 1000 leaves a volume of 2000: 3000 − 1000.
        assertEquals(2000.0, holding("161725").get("volume").getAsDouble(), 0.001);
    }
}
