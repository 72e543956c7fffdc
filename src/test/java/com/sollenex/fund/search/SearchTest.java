package com.sollenex.fund.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: the hot list while the query is empty, funds matching a typed query. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void hotListThenResultsOfAQuery() {
        Activity activity = StartRunner.launch(null);
        ((FundMainActivity) activity).getWindowController().openUrl("https://fundapp.example/search");
        StartRunner.settle(activity);
        String hot = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(hot, hot.contains("大家都在搜") && hot.contains("白酒指数"));

        EditText input = activity.findViewById(R.id.search_edittext);
        input.setText("消费");
        StartRunner.settle(activity);
        String found = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(found, found.contains("消费行业股票"));
        assertFalse(found, found.contains("稳进成长混合"));
    }
}
