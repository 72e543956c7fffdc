package com.sollenex.fund.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.sollenex.fund.commonlib.mainwindow.TabItem;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs the activity inside the JVM, so views and resources are read directly.
 */
@RunWith(RobolectricTestRunner.class)
public class FundMainActivityTest {

    @Test
    public void startPassesTheSplashAndShowsTheMainTabs() {
        Activity activity = StartRunner.launch(null);
        // tabs and labels are parallel arrays: the tab at tabs[i] must show the string resource
        // named labels[i].
        int[] tabs = {10003, 10007, 10006, 10001};
        String[] labels = {"hot_sell", "sns", "self_select", "my_money"};
        for (int i = 0; i < tabs.length; i++) {
            TabItem tab = activity.findViewById(tabs[i]);
            assertNotNull("tab " + tabs[i], tab);
            int label = activity.getResources().getIdentifier(labels[i], "string", activity.getPackageName());
            // The label is the tab's second child. getIdentifier returns 0 for an unknown name,
            // and getString(0) then throws instead of passing.
            assertEquals(activity.getString(label), ((TextView) tab.getChildAt(1)).getText().toString());
        }
        StartRunner.assertSeen(activity.findViewById(R.id.ll_component_container));
    }
}
