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

    /**
     * Throws when the id is absent or the view is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last shown TextView whose text contains t. */
    static TextView find(android.view.View v, String t) {
        // Depth-first search. A later match overwrites an earlier one, so the last shown match in
        // tree order wins.
        TextView hit = null;
        // A hidden view hides its whole subtree, so nothing below it is searched.
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(t)) hit = (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView c = find(((ViewGroup) v).getChildAt(i), t);
                if (c != null) hit = c;
            }
        }
        return hit;
    }

    /** Taps the view showing t (or its nearest clickable parent) and lets replies arrive. */
    static void tap(Activity a, String t) {
        // StartRunner.tap reports whether anything was tapped. The text doubles as the failure
        // message.
        assertTrue(t, StartRunner.tap(a, t));
    }

    /**
     * The cast fails unless the activity is a FundMainActivity.
     */
    static Object top(Activity a) {
        return ((FundMainActivity) a).getWindowController().getTopPage();
    }

    @Test
    public void detailShowsTheFundOpensTheFullScreenChartRulesHistoryNoticesAndRejectsAnUnknownCode() {
        Activity activity = StartRunner.launch("https://fundapp.example/fund/000001");
        FundDetailPage page = (FundDetailPage) ((FundMainActivity) activity).getWindowController().getTopPage();
        assertEquals("1.3372", text(activity, R.id.fund_net_vaule));
        // A rate is shown with two decimals, so 1.3372 / 1.3162 - 1 = 0.01596 reads +1.60%, and
        // 1.3372 / 1.331 - 1 = 0.00466 reads +0.47%.
        assertEquals("+1.78%", text(activity, R.id.fund_one_day_rate));
        assertEquals("李稳进", text(activity, R.id.fund_manager_name));
        assertTrue(text(activity, R.id.tv_open_tips).contains("12月25日暂停申购"));
        // the chart's month: 1.3372 / 1.331 - 1
        assertEquals(" +0.47%", text(activity, R.id.tv_label1_income));
        // the headline's three months: 1.3372 / 1.3162 (2026-10-12, the first nav within 90 days) - 1, not "--%"
        assertEquals("+1.60%", text(activity, R.id.fund_rate));
        // Checks the rank text inside the performance card only, not elsewhere on the page.
        assertTrue(StartRunner.describe(page.rootView.findViewById(R.id.performance)).contains("#rank_rank \"1/1\""));
        // Each key view must be visible on screen, not merely present in the tree.
        for (int id : new int[]{R.id.fund_net_vaule, R.id.fund_one_day_rate, R.id.fund_manager_name, R.id.tv_open_tips, R.id.take_order, R.id.show_rule_container, R.id.fund_notice_container}) {
            StartRunner.assertSeen(page.rootView.findViewById(id));
        }

        ViewGroup chart = page.rootView.findViewById(R.id.v_chart);
        for (int i = 0; i < chart.getChildCount(); i++) {
            // Only a clickable ImageView child of the chart is clicked. It opens the full-screen
            // chart.
            if (chart.getChildAt(i) instanceof ImageView && chart.getChildAt(i).hasOnClickListeners()) {
                chart.getChildAt(i).performClick();
            }
        }
        // The full-screen chart is its own activity. It is read from the application's started
        // intents, not from the window controller.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BigChartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("000001", intent.getStringExtra("key_code"));
        assertEquals("稳进成长混合", intent.getStringExtra("key_name"));

        // Trade rules, nav history, the archive's notices and activity notice, reached from the detail.
        page.rootView.findViewById(R.id.show_rule_container).performClick();
        StartRunner.settle(activity);
        assertTrue(top(activity) instanceof com.sollenex.fund.quoation.detail.fund.FundRateV2Page);
        StartRunner.assertSeen(find(activity.getWindow().getDecorView(), "小于100万"));
        // The exact text is the original rate and the discounted rate, joined by two spaces with a
        // trailing space. Any format change breaks this match.
        assertEquals("1.50%  0.15% ", find(activity.getWindow().getDecorView(), "0.15%").getText().toString());
        StartRunner.assertSeen(find(activity.getWindow().getDecorView(), "0.15%"));
        ((FundMainActivity) activity).getWindowController().handleBackPress();
        // Each back press is settled, so the detail is on top again before the next link is used.
        StartRunner.settle(activity);

        tap(activity, "查看历史净值");
        assertTrue(top(activity) instanceof com.sollenex.fund.quoation.detail.plan.ValueHistoryPage);
        StartRunner.assertSeen(find(activity.getWindow().getDecorView(), "2026-12-11"));
        ((FundMainActivity) activity).getWindowController().handleBackPress();
        StartRunner.settle(activity);

        page.rootView.findViewById(R.id.fund_notice_container).performClick();
        StartRunner.settle(activity);
        assertTrue(top(activity) instanceof com.sollenex.fund.quoation.detail.fund.FundInfoPage);
        StartRunner.assertSeen(find(activity.getWindow().getDecorView(), "每份派0.0500元"));
        // Tabs inside the info page are switched by tapping their titles.
        tap(activity, "基金经理");
        StartRunner.assertSeen(find(activity.getWindow().getDecorView(), "+133.72%"));
        StartRunner.assertSeen(find(activity.getWindow().getDecorView(), "基金经理变动一览"));
        tap(activity, "公告");
        // The notice is opened from the list the notices tab shows.
        tap(activity, "暂停大额申购公告");
        assertTrue(top(activity) instanceof com.sollenex.fund.quoation.detail.fund.NoticeViewPage);
        StartRunner.assertSeen(find(activity.getWindow().getDecorView(), "自2026年12月25日起暂停单日100万元以上申购。"));

        // An unknown code gets the server's message.
        UrlRouter.getInstance().openWebUrl(page.windowController, "https://fundapp.example/fund/999999");
        StartRunner.settle(activity);
        // The unknown code's message arrives as a toast.
        assertEquals("基金不存在", ShadowToast.getTextOfLatestToast());
    }
}
