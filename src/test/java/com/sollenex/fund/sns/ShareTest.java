/*
 * Checks the share sheet of a status page in one launch where only the community app's package is
 * installed. titlebar searches the view tree depth first for the first shown Titlebar, and the
 * share button is taken as the first child of the bar's last child. Each tap on share opens a new
 * sheet, read back as the latest dialog.
 */
package com.sollenex.fund.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a status where WeChat is not installed: its targets are off, the installed community app gets the link, "more" hands it to the system. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static View titlebar(View v) {
        // Hidden titlebars are skipped, so a bar of a page behind the top one is not taken.
        if (v instanceof Titlebar && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = titlebar(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void statusSharedThroughTheSystemWithoutWeChat() {
        Activity activity = StartRunner.launch("https://fundapp.example/status?id=101");
        // A query key without a value does not lose the others.
        assertEquals("101", FundUrlUtils.resolveRoute("https://fundapp.example/status?id=101&from", null).second.getString("id"));
        PackageInfo community = new PackageInfo();
        community.packageName = "com.sollenex.android";
        // The community app's package is registered with the package manager before the sheet
        // opens, so the sheet sees it as installed.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(community);
        ViewGroup bar = (ViewGroup) titlebar(activity.getWindow().getDecorView());
        View share = ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0);
        share.performClick();
        StartRunner.settle(activity);
        Dialog sheet = ShadowDialog.getLatestDialog();
        StartRunner.assertSeen(sheet.findViewById(R.id.share_xueqiu));
        sheet.findViewById(R.id.share_xueqiu).performClick();
        // The intent that was started is addressed to that package.
        assertEquals("com.sollenex.android", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());

        share.performClick();
        StartRunner.settle(activity);
        sheet = ShadowDialog.getLatestDialog();
        StartRunner.assertSeen(sheet.findViewById(R.id.share_weixin));
        // The two targets next to it stay shown but are disabled, since their app is not
        // installed.
        assertFalse(sheet.findViewById(R.id.share_weixin).isEnabled());
        StartRunner.assertSeen(sheet.findViewById(R.id.share_circle));
        assertFalse(sheet.findViewById(R.id.share_circle).isEnabled());

        StartRunner.assertSeen(sheet.findViewById(R.id.share_other));
        sheet.findViewById(R.id.share_other).performClick();
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text holds the status
        // title.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("年末基金配置思路"));
    }
}
