package com.sollenex.fund.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: the hot list while the query is empty, funds matching a typed query, following one (signed in). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void hotListThenResultsOfAQuery() {
        Activity activity = StartRunner.launch(null);
        // Signed in first, since following a fund at the end needs a user.
        assertEquals(0, StartRunner.signIn(activity, "13900000002", "pass6789"));
        ((FundMainActivity) activity).getWindowController().openUrl("https://fundapp.example/search");
        StartRunner.settle(activity);
        String hot = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(hot, hot.contains("大家都在搜") && hot.contains("白酒指数"));
        // The first hot entry must be on screen, not merely in the tree.
        StartRunner.assertSeen(((GridView) activity.findViewById(R.id.gridview)).getChildAt(0));

        EditText input = activity.findViewById(R.id.search_edittext);
        // Typing alone starts the search; settling lets the server's results arrive.
        input.setText("消费");
        StartRunner.settle(activity);
        String found = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(found, found.contains("消费行业股票"));
        // A fund that doesn't match must be gone, so the list is replaced by the results rather
        // than added to.
        assertFalse(found, found.contains("稳进成长混合"));
        StartRunner.assertSeen(activity.findViewById(R.id.search_edittext));
        StartRunner.assertSeen(activity.findViewById(R.id.btn_focus));

        // Following a found fund adds it to the watchlist the self-select tab shows.
        input.setText("信用");
        StartRunner.settle(activity);
        activity.findViewById(R.id.btn_focus).performClick();
        StartRunner.settle(activity);
        ((FundMainActivity) activity).getWindowController().goBack(false);
        StartRunner.settle(activity);
        // The main tabs carry numeric ids, not id names.
        activity.findViewById(10006).performClick();
        StartRunner.settle(activity);
        String self = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(self, self.contains("#tv_name \"信用债券A\""));
        StartRunner.assertSeen(activity.findViewById(R.id.tv_name));
    }
}
