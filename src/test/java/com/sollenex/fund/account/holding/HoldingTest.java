package com.sollenex.fund.account.holding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sollenex.fund.account.tradeorder.AIPDetailInfoPage;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.chart.BigChartActivity;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.LocalDate;

/** Holding (with its full-screen chart and auto-investment list), cash treasure, daily gain and holding trade pages show the signed-in user's store holdings. */
@RunWith(RobolectricTestRunner.class)
public class HoldingTest {

    public static Activity signedIn() {
        Activity activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        return activity;
    }

    /** Opens an app URL the way the router takes links; returns the page on top. */
    public static FunctionPage open(Activity activity, String path) {
        WindowController controller = ((FundMainActivity) activity).getWindowController();
        assertTrue(path, UrlRouter.getInstance().openUrlWithBundle(controller, "https://fundapp.example" + path, new Bundle()));
        StartRunner.settle(activity);
        return controller.getTopPage();
    }

    @Test
    public void holdingPagesShowTheStoreHoldings() {
        Activity activity = signedIn();
        HoldingPage holding = (HoldingPage) open(activity, "/position/fund/000001");
        assertEquals("稳进成长混合", holding.header.nameView.getText().toString());
        StartRunner.assertSeen(holding.header.nameView);
        // a fund shows its own figures, not the fixed-income rows
        assertFalse(holding.center.fixedNextOpen.isShown());
        StartRunner.assertSeen(holding.center.holdingAssets);
        // bound again on a resume, the explain cards keep one pager and one indicator
        holding.onResume();
        StartRunner.settle(activity);
        assertEquals(2, holding.cardContainer.getChildCount());
        // the holding chart full screen
        holding.chart.lineChart.fullScreenListener.onFullScreenClick();
        Activity big = Robolectric.buildActivity(BigChartActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        StartRunner.settle(big);
        View screen = big.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1920, 1080);
        screen.draw(new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)));
        assertTrue(StartRunner.describe(screen).contains("稳进成长混合"));

        XJBHoldingPage cash = (XJBHoldingPage) open(activity, "/xjb");
        // 20000 shares of the money fund at nav 1
        assertEquals("20000.00", cash.holdingMoney.getText().toString().replace(",", ""));
        StartRunner.assertSeen(cash.holdingMoney);
        // its 万份收益, the fund's gain_10k
        assertEquals("0.5891", ((android.widget.TextView) cash.header.findViewById(com.sollenex.fund.account.R.id.daily_yield)).getText().toString());
        // the day's gain: 20000 shares times 0.5891 / 10000
        assertEquals("+1.18", cash.lastDayGain.getText().toString());

        // the daily gains, as the cash treasure's income row opens them with its fund code
        cash.header.findViewById(com.sollenex.fund.account.R.id.income_container).performClick();
        StartRunner.settle(activity);
        DailyGainPage xjbDaily = (DailyGainPage) ((FundMainActivity) activity).getWindowController().getTopPage();
        assertEquals("000730", xjbDaily.fundCode);
        assertEquals(15, xjbDaily.listAdapter.gains.size());
        assertEquals(1.18, xjbDaily.listAdapter.gains.get(0).dailyGain, 0.001);

        Bundle bundle = new Bundle();
        bundle.putString("key_code", "000001");
        UrlRouter.getInstance().openPageId(((FundMainActivity) activity).getWindowController(), 62, bundle);
        StartRunner.settle(activity);
        DailyGainPage daily = (DailyGainPage) ((FundMainActivity) activity).getWindowController().getTopPage();
        // one gain a nav day after the first (14), newest first, and the footer entry:
        // 5000 shares times (1.3372 - 1.3138)
        assertEquals(15, daily.listAdapter.gains.size());
        assertEquals(117.0, daily.listAdapter.gains.get(0).dailyGain, 0.001);
        StartRunner.assertSeen(StartRunner.first(daily.getContentView(), android.widget.ListView.class).findViewById(com.sollenex.fund.account.R.id.daily_gain));

        UrlRouter.getInstance().openPageId(((FundMainActivity) activity).getWindowController(), 92, bundle);
        StartRunner.settle(activity);
        HoldingTradeDetailPage trades = (HoldingTradeDetailPage) ((FundMainActivity) activity).getWindowController().getTopPage();
        // the one order of 000001 in the store
        assertEquals(1, trades.adapter.items.size());
        assertEquals("o-1001-2", trades.adapter.items.get(0).order_id);

        // the holding page's auto-investment entry: the fund has a plan, so its plan list opens
        holding.onOpenAipClick();
        StartRunner.settle(activity);
        FunctionPage aips = ((FundMainActivity) activity).getWindowController().getTopPage();
        assertTrue(aips instanceof AIPDetailInfoPage);
        // the store's weekly plan of 200 on Mondays
        assertTrue(StartRunner.describe(aips.getView()).contains("#aip_info \"每周周一定投200.00元\""));
        StartRunner.assertSeen(aips.getView().findViewById(com.sollenex.fund.account.R.id.aip_info));

        // the monthly plan of 161725 on the 15th debits next on the coming 15th
        LocalDate today = LocalDate.now();
        String next = (today.getDayOfMonth() < 15 ? today : today.plusMonths(1)).withDayOfMonth(15).toString();
        assertTrue(StartRunner.describe(open(activity, "/aip/licai/reservation").getContentView()).contains("#aip_next_time \"" + next + "\""));

        // a money-fund and a plan holding, opened with their type as the mine tab opens them
        for (String[] held : new String[][] {{"000009", "mf"}, {"CSI1050", "plan"}}) {
            bundle.putString("key_code", held[0]);
            bundle.putString("key_type", held[1]);
            UrlRouter.getInstance().openPageId(((FundMainActivity) activity).getWindowController(), 93, bundle);
            StartRunner.settle(activity);
            HoldingPage typed = (HoldingPage) ((FundMainActivity) activity).getWindowController().getTopPage();
            StartRunner.assertSeen(typed.header.nameView);
        }

        // signed out, the cash treasure offers its login; once signed in there it shows the holding
        LoginManager.getInstance().logout();
        XJBHoldingPage signedOut = (XJBHoldingPage) open(activity, "/xjb");
        signedOut.unloginView.findViewById(com.sollenex.fund.account.R.id.login).performClick();
        StartRunner.settle(activity);
        View login = ((FundMainActivity) activity).getWindowController().getTopPage().getContentView();
        ((EditText) login.findViewById(com.sollenex.fund.account.R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(com.sollenex.fund.account.R.id.et_password)).setText("abc12345");
        login.findViewById(com.sollenex.fund.account.R.id.btn_login).performClick();
        StartRunner.settle(activity);
        assertEquals("20000.00", signedOut.holdingMoney.getText().toString().replace(",", ""));
    }
}
