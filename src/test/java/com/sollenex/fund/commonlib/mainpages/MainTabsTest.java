package com.sollenex.fund.commonlib.mainpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The four main tabs show the data file's content, served by the stand-in server. One start walks
 * them all: a second start in the same run does not reach the main screen yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private static String tab(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StartRunner.settle(activity);
        String tree = StartRunner.describe(activity.getWindow().getDecorView());
        System.out.println("TAB " + id + "\n" + tree);
        return tree;
    }

    @Test
    public void tabsShowTheDataFile() {
        Activity activity = StartRunner.launch(null);
        String home = tab(activity, 10003);
        assertTrue(home, home.contains("稳健理财"));
        String sns = tab(activity, 10007);
        String mineOut = tab(activity, 10001);
        String selfOut = tab(activity, 10006);
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        String self = tab(activity, 10006);
        String mine = tab(activity, 10001);
        androidx.recyclerview.widget.RecyclerView rv = activity.findViewById(com.sollenex.fund.commonlib.R.id.rv_income);
        System.out.println("DEBUG rv count=" + rv.getAdapter().getItemCount() + " h=" + rv.getHeight() + " w=" + rv.getWidth() + " children=" + rv.getChildCount());
        assertTrue(sns, sns.contains("当前估值处于历史中位。"));
        assertTrue(self, self.contains("消费行业股票"));
        assertTrue(mine, mine.contains("30583"));
    }
}
