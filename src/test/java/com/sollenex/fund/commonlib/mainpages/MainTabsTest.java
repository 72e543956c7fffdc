/*
 * Checks the content of the four main tabs in one launch: signed out first, then signed in, then
 * after opening a holding page and coming back. tab clicks a view by id, settles and returns
 * StartRunner.describe of the whole decor view, a text dump that the assertions search for quoted
 * texts and "#id" markers. Each step depends on the state left by the one before, such as the
 * sign-in that the second pass over the tabs needs.
 */
package com.sollenex.fund.commonlib.mainpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollenex.fund.R;
import com.sollenex.fund.account.holding.HoldingPage;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.ui.widget.ClassicsHeader;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The four main tabs show the data file's content, served by the stand-in server. One start walks
 * them all: a second start in the same JVM does not reach the main screen yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The ids are passed as raw numbers and looked up on the activity; an id that is not there
     * makes findViewById return null and the click throw.
     */
    private static String tab(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StartRunner.settle(activity);
        return StartRunner.describe(activity.getWindow().getDecorView());
    }

    @Test
    public void tabsShowTheDataFile() {
        Activity activity = StartRunner.launch(null);
        String home = tab(activity, 10003);
        assertTrue(home, home.contains("\"稳健理财\"") && home.contains("\"万份收益\""));
        StartRunner.assertSeen(activity.findViewById(R.id.tv_right_gain_title));
        String sns = tab(activity, 10007);
        assertTrue(sns, sns.contains("\"当前估值处于历史中位。\""));
        String mineOut = tab(activity, 10001);
        // Signed out, the dump has the login button and no income list.
        assertTrue(mineOut, mineOut.contains("#btn_login") && !mineOut.contains("#rv_income"));
        StartRunner.assertSeen(activity.findViewById(R.id.btn_login));
        String selfOut = tab(activity, 10006);
        // The watched fund is absent before sign-in.
        assertFalse(selfOut, selfOut.contains("\"消费行业股票\""));
        StartRunner.assertSeen(activity.findViewById(R.id.login_xueqiu));

        // Signing in on the same activity changes what the following tab clicks show.
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        String self = tab(activity, 10006);
        assertTrue(self, self.contains("\"消费行业股票\"") && self.contains("\"稳进成长混合\""));
        StartRunner.assertSeen(activity.findViewById(R.id.tv_name));
        String mine = tab(activity, 10001);
        // The total is matched together with its id, so the value must sit in that view, formatted
        // with a thousands separator and two decimals.
        assertTrue(mine, mine.contains("#tv_total_assets_value \"30,583.00\"") && !mine.contains("#btn_login"));
        StartRunner.assertSeen(activity.findViewById(R.id.tv_total_assets_value));

        // A holding row (the list scrolled to its end) opens the holding page.
        RecyclerView list = activity.findViewById(R.id.rv_income);
        // Scrolls to the last row so the list lays out rows at its end; findViewById then returns
        // the first laid-out view with the name id, and its containing row is clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartRunner.settle(activity);
        list.findContainingItemView(list.findViewById(R.id.name)).performClick();
        StartRunner.settle(activity);
        assertEquals(HoldingPage.class, ((FundMainActivity) activity).getWindowController().getTopPage().getClass());

        // Back on the community tab, its loaded feed has put its refresh header away again.
        activity.onBackPressed();
        StartRunner.settle(activity);
        String feeds = tab(activity, 10007);
        assertTrue(feeds, feeds.contains("\"当前估值处于历史中位。\""));
        View feed = StartRunner.findText(activity.getWindow().getDecorView(), "当前估值处于历史中位。");
        while (!(feed instanceof SmartRefreshLayout)) feed = (View) feed.getParent();
        View header = StartRunner.first(feed, ClassicsHeader.class);
        // A bottom at or above the layout's top edge means the header lies wholly outside the
        // visible area, so it has been put away.
        assertTrue("refresh header still out at " + header.getBottom(), header.getBottom() <= 0);
    }
}
