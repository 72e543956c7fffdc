package com.sollenex.fund.quoation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.chart.BigChartActivity;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.fund.FundDetailPage;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Fund detail (/fund/<code>) with its chart, full-screen chart and the pages it links to. */
@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheFundOpensTheFullScreenChartAndRejectsAnUnknownCode() {
        Activity activity = StartRunner.launch("https://fundapp.example/fund/000001");
        FundDetailPage page = (FundDetailPage) ((FundMainActivity) activity).getWindowController().getTopPage();
        assertEquals("1.3372", text(activity, R.id.fund_net_vaule));
        assertEquals("+1.78%", text(activity, R.id.fund_one_day_rate));
        assertEquals("李稳进", text(activity, R.id.fund_manager_name));
        assertTrue(text(activity, R.id.tv_open_tips).contains("12月25日暂停申购"));

        ViewGroup chart = page.rootView.findViewById(R.id.v_chart);
        for (int i = 0; i < chart.getChildCount(); i++) {
            if (chart.getChildAt(i) instanceof ImageView && chart.getChildAt(i).hasOnClickListeners()) {
                chart.getChildAt(i).performClick();
            }
        }
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BigChartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("000001", intent.getStringExtra("key_code"));
        assertEquals("稳进成长混合", intent.getStringExtra("key_name"));

        // An unknown code gets the server's message.
        UrlRouter.getInstance().openWebUrl(page.windowController, "https://fundapp.example/fund/999999");
        StartRunner.settle(activity);
        assertEquals("基金不存在", ShadowToast.getTextOfLatestToast());
    }
}
