package com.sollenex.fund.sns;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Community pages on the second client: a status with its comments, a profile, a fund's statuses and posting one. */
// A tall screen, so a status's comments are laid out below its text.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class CommunityPagesTest {
    private static String screen(Activity activity) {
        return StartRunner.describe(activity.getWindow().getDecorView());
    }

    /** Clicks the shown view with this text (the shown edit field for ""), or its nearest clickable parent. */
    static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        StartRunner.settle(activity);
    }

    private static View find(View v, String text) {
        if (v.isShown() && (text.isEmpty() ? v instanceof EditText
                : v instanceof TextView && text.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void open(Activity activity, String url) {
        ((FundMainActivity) activity).getWindowController().openUrl("https://fundapp.example" + url);
        StartRunner.settle(activity);
    }

    @Test
    public void statusProfileFundStatusesAndPosting() {
        Activity activity = StartRunner.launch(null);
        open(activity, "/status?id=101");
        String s = screen(activity);
        assertTrue(s, s.contains("年末基金配置思路") && s.contains("股债平衡，定投为主。") && s.contains("学习了，定投坚持住"));

        open(activity, "/profile?id=5001");
        s = screen(activity);
        assertTrue(s, s.contains("稳健投资者") && s.contains("白酒指数的估值"));
        activity.findViewById(R.id.vg_desc).performClick();
        StartRunner.settle(activity);
        s = screen(activity);
        assertTrue(s, s.contains("个人简介") && s.contains("长期持有"));

        // Writing needs the community sign-in (/xueqiu/login).
        open(activity, "/xueqiu/login");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        activity.findViewById(R.id.btn_get_vericode).performClick();
        StartRunner.settle(activity);
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(HostApplication.server.lastSmsCode("13800000001"));
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc12345");
        activity.findViewById(R.id.btn_login).performClick();
        StartRunner.settle(activity);
        open(activity, "/fund/comment?key_code=000001&key_type=fund&key_fd_name=稳进成长混合");
        assertTrue(screen(activity), screen(activity).contains("拿了一年，回撤不大。"));
        click(activity, "写评论");
        ((EditText) find(activity.getWindow().getDecorView(), "")).append("长期看好");
        click(activity, "发送");
        s = screen(activity);
        assertTrue(s, s.contains("长期看好"));
    }
}
