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
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.result.PurchasingSuccessPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FixedTradeTest {
    static final String TEL = "13800000001";

    static double cost(String code) {
        for (JsonElement e : HostApplication.server.userCopy(TEL).getAsJsonArray("holdings")) {
            if (code.equals(e.getAsJsonObject().get("fd_code").getAsString())) return e.getAsJsonObject().get("cost").getAsDouble();
        }
        return 0;
    }

    @Test
    public void licaiConfirmAndBuy() {
        Activity activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, TEL, "abc12345"));
        WindowController controller = ((FundMainActivity) activity).getWindowController();
        double before = cost("217022");
        // As the holding page's buy button does for a licai product: its terms are confirmed first.
        FixedOrder order = new FixedOrder();
        order.fd_code = "217022";
        order.code_type = "licai";
        order.action = "022";
        FundOrderManager.getInstance().buy(order, controller);
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof ConfirmFixedDetailPage);
        ViewGroup items = activity.findViewById(R.id.items);
        assertEquals("90天", ((TextView) items.getChildAt(1).findViewById(R.id.explain)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        assertTrue(controller.getTopPage() instanceof FixedBuyPage);
        ((EditText) activity.findViewById(R.id.input_money)).setText("2000");
        StartRunner.settle(activity);
        activity.findViewById(R.id.buy).performClick();
        StartRunner.settle(activity);
        PayKeyboardView keyboard = ShadowDialog.getLatestDialog().findViewById(R.id.keyboard);
        for (char c : "123456".toCharArray()) keyboard.listener.onKey(String.valueOf(c));
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PurchasingSuccessPage);
        assertEquals(before + 2000, cost("217022"), 0.001);
    }
}
