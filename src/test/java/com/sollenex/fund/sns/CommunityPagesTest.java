package com.sollenex.fund.sns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Community pages on the second client: a status with its comments, a profile, a fund's statuses; signed in, posting one, a reply and a follow. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPagesTest {
    private static String screen(Activity activity) {
        return StartRunner.describe(activity.getWindow().getDecorView());
    }

    /** Fails unless shown text views (not edit fields) hold these texts where a user sees them or can scroll to them. */
    private static void seen(Activity activity, String... texts) {
        for (String text : texts) {
            View v = StartRunner.findText(activity.getWindow().getDecorView(), text);
            assertTrue(text + "\n" + screen(activity), v != null);
            StartRunner.assertSeen(v);
        }
    }

    private static View top(Activity activity) {
        return ((FundMainActivity) activity).getWindowController().getTopPage().getContentView();
    }

    private static void open(Activity activity, String url) {
        ((FundMainActivity) activity).getWindowController().openUrl("https://fundapp.example" + url);
        StartRunner.settle(activity);
    }

    @Test
    public void statusProfileFundStatusesAndWriting() {
        Activity activity = StartRunner.launch(null);
        open(activity, "/status?id=101");
        seen(activity, "年末基金配置思路", "股债平衡，定投为主。", "学习了，定投坚持住");

        open(activity, "/profile?id=5001");
        seen(activity, "稳健投资者", "白酒指数的估值");
        activity.findViewById(R.id.vg_desc).performClick();
        StartRunner.settle(activity);
        seen(activity, "个人简介", "长期持有");

        // Writing needs the community sign-in (/xueqiu/login).
        StartRunner.signInCommunity(activity, "13800000001", "abc12345");
        open(activity, "/fund/comment?key_code=000001&key_type=fund&key_fd_name=稳进成长混合");
        seen(activity, "拿了一年，回撤不大。");
        StartRunner.tap(activity, "写评论");
        ((EditText) StartRunner.findText(activity.getWindow().getDecorView(), "")).append("长期看好");
        StartRunner.tap(activity, "发送");
        // The post page has closed: the fund's list shows the status the server kept.
        seen(activity, "长期看好");

        // A reply from the status's comment box shows among its comments.
        open(activity, "/status?id=101");
        StartRunner.tap(activity, "Comment");
        ((EditText) StartRunner.findText(activity.getWindow().getDecorView(), "")).append("说得对");
        StartRunner.tap(activity, "发送");
        // Scrolled down as a user would, until it shows.
        RecyclerView list = StartRunner.first(top(activity), RecyclerView.class);
        while (StartRunner.findText(activity.getWindow().getDecorView(), "说得对") == null && list.canScrollVertically(1)) list.scrollBy(0, 100);
        StartRunner.settle(activity);
        seen(activity, "说得对");

        // Followed, the user's profile opened again shows the follow the server keeps.
        open(activity, "/profile?id=5005");
        StartRunner.tap(activity, "Follow");
        open(activity, "/profile?id=5005");
        StartRunner.assertSeen(top(activity).findViewById(R.id.iv_nav_follow));
        // An unfollow the server does not answer (it is gone) closes its loading indicator.
        HostApplication.server.stop();
        top(activity).findViewById(R.id.iv_nav_follow).performClick();
        StartRunner.tap(activity, "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
