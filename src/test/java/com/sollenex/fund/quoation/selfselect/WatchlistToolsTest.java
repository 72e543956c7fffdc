/*
 * Checks the watchlist manage and chart tools in one signed-in launch. click taps a view, settles
 * and returns the decor view's text dump, so order checks compare the indexOf positions of fund
 * names in that dump. row finds a row in the self-select list by its name text and is how the test
 * reaches each fund's buttons. Moving and unfollowing change the watchlist for every step after
 * them.
 */
package com.sollenex.fund.quoation.selfselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Watchlist tools of the self-select tab, signed in: the manage page (/select/sort) moves a fund
 * to the top and unfollows one, which the tab then shows; the chart page (/select/chart) draws
 * each watched fund's growth.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistToolsTest {

    private static String click(Activity activity, View view) {
        view.performClick();
        StartRunner.settle(activity);
        return StartRunner.describe(activity.getWindow().getDecorView());
    }

    /** The sort row showing the fund name. */
    private static View row(Activity activity, String name) {
        ViewGroup list = activity.findViewById(R.id.rv_self_select);
        // Only the children currently attached to the list are searched, so a row scrolled off
        // screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children without a name view are skipped before their text is compared.
            if (child.findViewById(R.id.tv_fd_name) != null
                    && name.contentEquals(((android.widget.TextView) child.findViewById(R.id.tv_fd_name)).getText())) {
                return child;
            }
        }
        // No match fails the test with the fund name as the message.
        throw new AssertionError(name);
    }

    @Test
    public void manageAndChartPages() {
        Activity activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        String tab = click(activity, activity.findViewById(10006));
        // Before any change the first fund appears earlier in the dump than the second.
        assertTrue(tab, tab.indexOf("稳进成长混合") < tab.indexOf("消费行业股票"));
        // The sort header stands over the listed funds.
        assertTrue(tab, tab.contains("#header_container \"Header container\""));

        StartRunner.assertSeen(activity.findViewById(R.id.tv_manage));
        // Manage: the second fund to the top, then finish; the tab lists it first.
        click(activity, activity.findViewById(R.id.tv_manage));
        // The top button of the second fund's row moves it to the head of the list.
        View top = row(activity, "消费行业股票").findViewById(R.id.iv_top);
        StartRunner.assertSeen(top);
        click(activity, top);
        // Finish returns to the tab, whose dump then lists the moved fund first.
        tab = click(activity, activity.findViewById(R.id.tv_finish));
        assertTrue(tab, tab.contains("#tv_manage") && tab.indexOf("消费行业股票") < tab.indexOf("稳进成长混合"));

        // Unfollow one fund: after the confirmation and finish, the tab no longer shows it.
        click(activity, activity.findViewById(R.id.tv_manage));
        click(activity, row(activity, "稳进成长混合").findViewById(R.id.cb_select));
        StartRunner.assertSeen(activity.findViewById(R.id.tv_cancel_follow));
        StartRunner.assertSeen(activity.findViewById(R.id.tv_finish));
        click(activity, activity.findViewById(R.id.tv_cancel_follow));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartRunner.settle(activity);
        assertEquals(activity.getString(R.string.cancel_follow_succ), ShadowToast.getTextOfLatestToast());
        tab = click(activity, activity.findViewById(R.id.tv_finish));
        assertTrue(tab, tab.contains("#tv_manage") && tab.contains("消费行业股票"));
        assertFalse(tab, tab.contains("稳进成长混合"));

        // Chart page: each watched fund with its growth over the default month.
        StartRunner.assertSeen(activity.findViewById(R.id.pic_mode));
        String chart = click(activity, activity.findViewById(R.id.pic_mode));
        // The chart dump holds each fund's title and its rate text, which starts with a space
        // before the sign.
        assertTrue(chart, chart.contains("#tv_title \"消费行业股票\"") && chart.contains("#tv_rate \" -1.10%\""));

        // The manage page opened from its address, with no list handed to it, lists the watchlist.
        ((FundMainActivity) activity).getWindowController().openUrl("https://fundapp.example/select/sort");
        StartRunner.settle(activity);
        StartRunner.assertSeen(row(activity, "消费行业股票"));
    }
}
