package com.sollenex.fund.quoation.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rankings: the fund rank list, a super rank and the weekly sales rank, from the stand-in's funds. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    /**
     * Opens through the controller's openUrl rather than UrlRouter, settles, and returns the tree
     * as text.
     */
    private static String open(Activity activity, String path) {
        ((FundMainActivity) activity).getWindowController().openUrl("https://fundapp.example" + path);
        StartRunner.settle(activity);
        return StartRunner.describe(activity.getWindow().getDecorView());
    }

    /** The first shown text view with the text (null when none). */
    private static View shown(View v, String text) {
        // Unlike find, only each view's own visibility flag is checked. The first exact match in
        // depth-first order is returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole text must equal the string. contentEquals compares the CharSequence without
        // converting it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void ranksShowTheServersFunds() {
        Activity activity = StartRunner.launch(null);

        // The default type (stock funds) lists the one stock fund, ordered by its one-month growth.
        String rank = open(activity, "/ranklist");
        assertTrue(rank, rank.contains("股票型") && rank.contains("债券型"));
        // The list's bound items are checked directly: one row, its name, and a yield with no
        // percent sign.
        FundRankView list = StartRunner.first(activity.getWindow().getDecorView(), FundRankView.class);
        StartRunner.assertSeen(list);
        assertEquals(1, list.items.size());
        assertEquals("消费行业股票", list.items.get(0).fdName.get());
        assertEquals("-1.10", list.items.get(0).yield.get());
        ((FundMainActivity) activity).getWindowController().goBack(false);
        // goBack(false) pops the page, and the settle lets the pop finish before the next open.
        StartRunner.settle(activity);

        // A super rank: its title, description and funds by one-year growth, highest first.
        String bzb = open(activity, "/superrank?id=1");
        assertTrue(bzb, bzb.contains("\"收益榜\"") && bzb.contains("按近一年收益率排序的精选基金"));
        // Order in the tree text is the display order: a smaller index is shown higher.
        assertTrue(bzb, bzb.indexOf("白酒指数") < bzb.indexOf("黄金ETF联接A") && bzb.contains("+19.57%"));
        ((FundMainActivity) activity).getWindowController().goBack(false);
        StartRunner.settle(activity);

        // Weekly sales: the best seller of the data file first, with its growths worked out from navs.
        String sales = open(activity, "/sales-rank");
        // The sales row's growth must also be visible on screen, not only present in the tree.
        assertTrue(sales, sales.contains("#name \"白酒指数\"") && sales.contains("+8.98%"));
        StartRunner.assertSeen(shown(activity.getWindow().getDecorView(), "+8.98%"));
        ((FundMainActivity) activity).getWindowController().goBack(false);
        StartRunner.settle(activity);

        // /rank/performance is the rank page too; its rows take height on the page and show.
        String perf = open(activity, "/rank/performance");
        assertTrue(perf, perf.contains("\"-1.10%\""));
        StartRunner.assertSeen(shown(activity.getWindow().getDecorView(), "消费行业股票"));
        ((FundMainActivity) activity).getWindowController().goBack(false);
        StartRunner.settle(activity);

        // /bzb is the super rank page under its other path.
        assertTrue(open(activity, "/bzb?id=1").contains("\"收益榜\""));

        // The fund detail's performance card opens /rank/detail (page 12) with the fund's period returns.
        open(activity, "/fund/161725");
        // The performance card itself is the click target for the rank detail.
        activity.findViewById(R.id.performance).performClick();
        StartRunner.settle(activity);
        String detail = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(detail, detail.contains("\"白酒指数\"") && detail.contains("\"成立来\"") && detail.contains("+19.57%"));
    }
}
