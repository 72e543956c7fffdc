/*
 * Walks a signed-in user through automatic-investment plans, checking both the page on top of the
 * window controller and the plans the server stores for the user. It creates a normal plan, first
 * without an amount and then with one, and reads the newest stored plan. An intelligent plan
 * follows, with a detour to its advanced settings. The test also checks that an intelligent order
 * keeps its subclass and type through a Parcel. It ends by stopping a plan through the trade
 * password page.
 */
package com.sollenex.fund.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.IntelligentAIPOrder;
import com.sollenex.fund.trade.aip.AipAdvancedSettingPage;
import com.sollenex.fund.trade.aip.IntelligentAIPPage;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.trade.password.PasswordForAIPPage;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.fund.trade.aip.AIPFundSucc;
import com.sollenex.fund.trade.aip.NormalAIPPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Automatic investment: a new plan from the holding page's button (/aip/normal, then /aip/succ). */
@RunWith(RobolectricTestRunner.class)
public class AutoInvestTest {
    @Test
    public void newAutoInvestment() {
        Activity activity = StartRunner.launch(null);
        // signedIn signs the user in and returns the controller that every later page is opened
        // on.
        WindowController controller = FundTradeTest.signedIn(activity);
        // Dispatching by fund type with code 000001 of type fund opens the normal plan page.
        AipOrderHandler.getInstance().dispatchByFundType("000001", "fund", "", null, controller);
        StartRunner.settle(activity);
        // The page's toString is the failure message, so a wrong page is named in the output.
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof NormalAIPPage);
        View page = controller.getTopPage().getContentView();
        // No amount: the page asks for one.
        page.findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        // Tapping next with no amount stays on the page and shows the input prompt as a toast.
        assertEquals(activity.getString(R.string.aip_input_money), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.fund_amount)).setText("300");
        StartRunner.settle(activity);
        page.findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        // A valid amount leads to the trade password screen, and the correct password leads to the
        // success page.
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof AIPFundSucc);
        assertEquals("稳进成长混合", ((TextView) activity.findViewById(R.id.fund_name)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.fund_name));
        // userCopy reads the user's stored record; the last autoinvests entry is the plan just
        // added, and its amount is compared as a double within 0.001.
        JsonArray plans = HostApplication.server.userCopy(FundTradeTest.TEL).getAsJsonArray("autoinvests");
        JsonObject plan = plans.get(plans.size() - 1).getAsJsonObject();
        assertEquals("000001", plan.get("fd_code").getAsString());
        assertEquals(300.0, plan.get("amount").getAsDouble(), 0.001);

        // An intelligent plan (/aip/intelligent), as the normal page's title item opens it.
        IntelligentAIPOrder smart = new IntelligentAIPOrder();
        smart.fd_code = "000001";
        smart.code_type = "fund";
        smart.hasCheck = true;
        smart.action = "039";
        // With hasCheck already set and action 039, dispatchOrder opens the intelligent plan page
        // directly.
        AipOrderHandler.getInstance().dispatchOrder(smart, controller);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof IntelligentAIPPage);
        page = controller.getTopPage().getContentView();
        // Its advanced settings (/aip/adv/setting) open from the page.
        page.findViewById(R.id.ll_aip_advanced_setting).performClick();
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof AipAdvancedSettingPage);
        // Going back returns to the intelligent page, so page still refers to its content view.
        controller.goBackDefault();
        StartRunner.settle(activity);
        ((EditText) page.findViewById(R.id.fund_amount)).setText("500");
        StartRunner.settle(activity);
        page.findViewById(R.id.next).performClick();
        StartRunner.settle(activity);
        StartRunner.typePassword(activity, "123456");
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof AIPFundSucc);
        plans = HostApplication.server.userCopy(FundTradeTest.TEL).getAsJsonArray("autoinvests");
        // The intelligent plan is again the array's last entry, and its run_mode is stored as the
        // string "1".
        assertEquals("1", plans.get(plans.size() - 1).getAsJsonObject().get("run_mode").getAsString());
        // Passed on in a parcel, as a page's bundle is, the order keeps its kind and type.
        smart.intelligentType = IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(smart, 0);
        // Rewinding to position 0 is needed before reading, or readParcelable would start past the
        // written data.
        parcel.setDataPosition(0);
        // Reading with AIPOrder's class loader still gives back an IntelligentAIPOrder, with
        // intelligentType equal to 2, the value the constant must hold for this assertion.
        assertEquals(2, ((IntelligentAIPOrder) parcel.readParcelable(AIPOrder.class.getClassLoader())).intelligentType);

        // Ending a plan, as the plan detail page's stop button does: the trade password page (/aip/pwd) ends it.
        AIPOrder stop = new AIPOrder();
        stop.fd_code = "161725";
        stop.invest_id = "a-1001-1";
        stop.checkAIP = 1;
        stop.hasCheck = true;
        stop.aip_type = 3;
        // Stopping a checked plan opens the trade password page rather than ending the plan at
        // once.
        AipOrderHandler.getInstance().terminateAipPlan(stop, controller, null);
        StartRunner.settle(activity);
        assertTrue(String.valueOf(controller.getTopPage()), controller.getTopPage() instanceof PasswordForAIPPage);
        // This overload looks for the password field inside the given page view.
        StartRunner.typePassword(activity, controller.getTopPage().getContentView(), "123456");
        assertEquals("定投计划已终止", ShadowToast.getTextOfLatestToast());
        plans = HostApplication.server.userCopy(FundTradeTest.TEL).getAsJsonArray("autoinvests");
        // The first entry of the array is read here, not the last, so the plan marked closed sits
        // ahead of the two added above.
        assertEquals("closed", plans.get(0).getAsJsonObject().get("status").getAsString());
    }
}
