package com.sollenex.fund.trade.tradepages.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.fund.account.asset.InvestExperiencePage;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.order.PeOrderHandler;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.password.PasswordForCancelPEPage;
import com.sollenex.fund.trade.tradepages.licai.BookingSuccPage;
import com.sollenex.fund.trade.tradepages.licai.PESaleModifySuccPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Private-fund trades (13800000001 buys P00001 for the first time, 13500000005 holds it). */
@RunWith(RobolectricTestRunner.class)
public class PeTradeTest {
    static final String HOLDER = "13500000005";

    /**
     * Fails the test unless signIn answers 0, then hands back the window controller.
     */
    static WindowController signedIn(Activity activity, String tel, String pwd) {
        assertEquals(0, StartRunner.signIn(activity, tel, pwd));
        return ((FundMainActivity) activity).getWindowController();
    }

    /** As the private fund's detail page (FundDetailToolbar.bindPeOrder) starts a buy. */
    static PeOrder detailOrder() {
        PeOrder order = new PeOrder();
        order.action = "022";
        // These flags are set as the detail page sets them, so the handler takes the same path.
        order.hasCheck = true;
        order.hasCheckRisk = true;
        order.fd_code = "P00001";
        order.planName = order.fd_name = "远航价值一号私募证券投资基金";
        order.code_type = "pf";
        return order;
    }

    static JsonObject last(String tel, String key) {
        JsonArray a = HostApplication.server.userCopy(tel).getAsJsonArray(key);
        // Returns the newest entry of the named array; an empty array makes get(-1) throw.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /**
     * Returns the user's P00001 volume, or 0 when the user does not hold it.
     */
    static double volume(String tel) {
        for (JsonElement e : HostApplication.server.userCopy(tel).getAsJsonArray("holdings")) {
            if ("P00001".equals(e.getAsJsonObject().get("fd_code").getAsString())) return e.getAsJsonObject().get("volume").getAsDouble();
        }
        return 0;
    }

    /**
     * The holder checks the investor pages, reserves a sale and cancels it and changes a reserved
     * buy; then user 13800000001 buys for the first time through the purchase process.
     */
    @Test
    public void privateFundTrades() {
        Activity activity = StartRunner.launch(null);
        WindowController controller = signedIn(activity, HOLDER, "pe123456");
        // The order matters: the sale reservation and its cancel must bring the volume back to
        // 600000, and the buy change reads the first reservation, which appended entries do not
        // move.
        investorAuthPages(activity, controller);
        reservedSaleAndCancel(activity, controller);
        reservedBuyChanged(activity, controller);
        LoginManager.getInstance().logout();
        controller = signedIn(activity, "13800000001", "abc12345");
        // The data file's reserved buy of P00001 would open its change page instead of the process.
        cancel(activity, controller, "r-1001-2");
        firstBuyThroughPurchaseProcess(activity, controller);
    }

    /** /pwd/cancel/pe: cancels a reservation with the trade password. */
    static void cancel(Activity activity, WindowController controller, String investId) {
        PeOrder booked = new PeOrder();
        booked.investId = investId;
        Bundle data = new Bundle();
        data.putParcelable("key_data", booked);
        // key_data carries only the investId; the cancel page needs nothing else to find the
        // reservation.
        UrlRouter.getInstance().openPageId(controller, 155, data);
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof PasswordForCancelPEPage);
        StartRunner.typePassword(activity, controller.getTopPage().getContentView(), "123456");
    }

    /** /pe/auth/process (its steps), /pe/buy and /pe/remittance/result: a first buy paid by remittance. */
    static void firstBuyThroughPurchaseProcess(Activity activity, WindowController controller) {
        PeOrderHandler.getInstance().buy(detailOrder(), controller);
        StartRunner.settle(activity);
        PEAuthProcessPage process = (PEAuthProcessPage) controller.getTopPage();
        assertEquals("远航价值一号私募证券投资基金", process.nameView.getText().toString());
        StartRunner.assertSeen(process.nameView);
        assertFalse(process.confirmButton.isEnabled());
        // The amount step: below the least buy it stays undone.
        for (String amount : new String[]{"500000", "1000000"}) {
            // Row 3 of the step list is the amount step.
            process.adapter.getView(3, null, process.stepList).performClick();
            AmountInputDialog dialog = (AmountInputDialog) ShadowDialog.getLatestDialog();
            dialog.moneyInput.setText(amount);
            dialog.submitButton.performClick();
            StartRunner.settle(activity);
            assertEquals(amount.equals("1000000"), process.confirmButton.isEnabled());
        }
        process.confirmButton.performClick();
        StartRunner.settle(activity);
        PEBuyPage buy = (PEBuyPage) controller.getTopPage();
        // The 1000000 entered shows here as 1010000.00, the same figure as the stored order amount
        // below.
        assertEquals("1010000.00", buy.amountInput.getText().toString());
        StartRunner.assertSeen(buy.amountInput);
        // The first channel is a card, so the large remittance is chosen; the card's limit cannot pay it.
        assertTrue(buy.bigAmountCheck.isChecked() && buy.buyButton.isEnabled());
        buy.cardCheck.performClick();
        StartRunner.settle(activity);
        assertFalse(buy.buyButton.isEnabled());
        // endsWith is used because the warning carries text before the over-limit message.
        assertTrue(buy.warningText.getText().toString().endsWith(activity.getString(R.string.buy_over_bank)));
        StartRunner.assertSeen(buy.warningText);
        buy.bigAmountCheck.performClick();
        StartRunner.settle(activity);
        assertTrue(buy.buyButton.isEnabled());
        buy.buyButton.performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PeTransformerResultPage);
        JsonObject order = last("13800000001", "orders");
        // A remittance order waits for payment, so it is stored as "pay_wait".
        assertEquals("pay_wait", order.get("status").getAsString());
        assertEquals(1010000.0, order.get("amount").getAsDouble(), 0.001);
    }

    /** /pe/sale and /pe/sale/modify/succ, then /pwd/cancel/pe gives the reserved volume back. */
    static void reservedSaleAndCancel(Activity activity, WindowController controller) {
        // As the holding page's sale button does.
        PeOrder order = detailOrder();
        order.action = "025";
        order.planCode = "P00001";
        PeOrderHandler.getInstance().sell(order, controller);
        StartRunner.settle(activity);
        PESalePage sale = (PESalePage) controller.getTopPage();
        // 100000 reserved out of 600000 leaves 500000 held while the sale is pending.
        sale.amountInput.setText("100000");
        StartRunner.settle(activity);
        sale.confirmButton.performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PESaleModifySuccPage);
        assertEquals(500000.0, volume(HOLDER), 0.001);
        JsonObject reserve = last(HOLDER, "reserves");
        assertEquals("sale", reserve.get("action").getAsString());
        // The invest_id comes from the store, so the cancel finds exactly this reservation.
        cancel(activity, controller, reserve.get("invest_id").getAsString());
        assertEquals(activity.getString(R.string.pe_cancel_reserve_sale_succ), ShadowToast.getTextOfLatestToast());
        // Cancelling gives the 100000 back: 600000 again.
        assertEquals(600000.0, volume(HOLDER), 0.001);
        assertEquals("halt", last(HOLDER, "reserves").get("status").getAsString());
    }

    /** /pe/book/buy: the holder's reserved buy is changed; an empty amount is refused first. */
    static void reservedBuyChanged(Activity activity, WindowController controller) {
        PeOrderHandler.getInstance().buy(detailOrder(), controller);
        StartRunner.settle(activity);
        PEBookBuyPage book = (PEBookBuyPage) controller.getTopPage();
        // The holder's existing reserved buy prefills 200000.00, which is why buy opens the change
        // page instead of the process.
        assertEquals("200000.00", book.moneyInput.getText().toString());
        StartRunner.assertSeen(book.moneyInput);
        // The amount is cleared and the button pressed at once; the refusal toast is expected with
        // no settle in between.
        book.moneyInput.setText("");
        book.confirmButton.performClick();
        assertEquals(activity.getString(R.string.plan_buy_page_input_null_toaster), ShadowToast.getTextOfLatestToast());
        book.moneyInput.setText("300000");
        StartRunner.settle(activity);
        book.confirmButton.performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof BookingSuccPage);
        // The data file's reserved buy, the first of the holder's reservations.
        JsonObject booked = HostApplication.server.userCopy(HOLDER).getAsJsonArray("reserves").get(0).getAsJsonObject();
        assertEquals(300000.0, booked.get("amount").getAsDouble(), 0.001);
    }

    /** /pe/auth/service and /pe/auth for a user without qualified-investor proof: the asset row leads to the proof page, its button to the investment experience. */
    static void investorAuthPages(Activity activity, WindowController controller) {
        UrlRouter.getInstance().openUrlWithBundle(controller, "https://fundapp.example/pe/auth/service", new Bundle());
        StartRunner.settle(activity);
        PeAuthStatusPage status = (PeAuthStatusPage) controller.getTopPage();
        // The holder has no asset proof yet, so the status reads as unverified.
        assertEquals("未认证", status.mAseetProofStatus.getText().toString());
        StartRunner.assertSeen(status.mAseetProofStatus);
        status.mAseetProofLayout.performClick();
        StartRunner.settle(activity);
        PeAuthPage auth = (PeAuthPage) controller.getTopPage();
        auth.mAuth.performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof InvestExperiencePage);
    }
}
