/*
 * Drives the app through Robolectric with real touch events, not performClick, so a view that is
 * hidden, sized zero, out of the window or under a dialog fails the walk instead of being clicked
 * anyway. Each step goes through touch. It checks reach with StartRunner.assertSeen, scrolls the
 * view in, sends a down and an up at its centre to the root view, then lets the main looper
 * settle. assertUsable and assertShows check each screen that is reached. The test is one ordered
 * walk: later touches depend on the sign-in, tab and pages that earlier touches opened.
 */
package com.sollenex.fund.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.sollenex.fund.R;
import com.sollenex.fund.account.login.LoginPage;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.quoation.detail.fund.FundDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Walks the app by touch from the first screen on a phone of 360 by 740 dp: the launch reminder,
 * the four tabs, sign-in, a rank list, a fund's detail, its buy page and the dialog that page puts
 * up. Each touch lands on the centre of the view it means, as a finger would, and each screen on
 * the way shows every text, picture and control it holds with a size, on the screen or in reach
 * of a scroll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /**
     * Scrolls the view into its window if it can be, then touches down and up at its centre; fails
     * on a view that a dialog covers.
     */
    private static void touch(Activity activity, View view) {
        // Checked before any scrolling, so a view no user could reach fails here rather than
        // letting the touch land on whatever lies at that point.
        StartRunner.assertSeen(view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at. While it shows, a touch is allowed only on a view
        // in that dialog's own window.
        assertTrue(view + " is under a dialog", dialog == null || !dialog.isShowing() || view.getRootView() == dialog.getWindow().getDecorView());
        // With immediate set to true, scrolling parents jump rather than animate. settle then lets
        // layout run, so the location read next is the scrolled one.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        StartRunner.settle(activity);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the centre: a view at (20, 600) sized 100 by 40 is touched at (70,
        // 620).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root view so the touch takes the normal hit-test path, and a parent that
        // intercepts or a sibling drawn over the view gets it as on a device. The up follows 50 ms
        // after the down, well inside a tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartRunner.settle(activity);
    }

    /**
     * The view is found as StartRunner.findText finds it: the last shown, non-edit text view
     * holding the text as a substring.
     */
    private static void touch(Activity activity, String text) {
        View view = StartRunner.findText(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        touch(activity, view);
    }

    /**
     * Fails on a shown text, picture or control of the window (a refresh header aside) that has no
     * size or is out of reach; in a strip its code has scrolled (the rank page's columns), on one
     * that has no size.
     */
    private static void assertUsable(View view, boolean scrolled) {
        // A hidden subtree is skipped whole, and so is a refresh header with all of its children.
        if (view.getVisibility() != View.VISIBLE || view instanceof RefreshInternal) {
            return;
        }
        // Under a parent with a scroll offset, only a nonzero size is required, and only of views
        // that show a text or a picture.
        if (scrolled) {
            assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0 || !shows(view));
        } else if (view instanceof ViewGroup ? view.isClickable() && shows(view) : view.isClickable() || shows(view)) {
            StartRunner.assertSeen(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The flag is inherited: once any ancestor has a nonzero scroll offset, every view
                // below it uses the size-only rule.
                assertUsable(((ViewGroup) view).getChildAt(i), scrolled || view.getScrollX() != 0 || view.getScrollY() != 0);
            }
        }
    }

    /** Whether the view, or a shown view in it, holds a text or a picture. */
    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // An empty TextView, or an ImageView without a drawable, counts as showing nothing. The
        // search then goes on into its children, if it has any.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> top(Activity activity) {
        // The cast needs the FundMainActivity that launch builds. The class of the top page tells
        // which page a touch opened.
        return ((FundMainActivity) activity).getWindowController().getTopPage().getClass();
    }

    /** The view of that id on the page on top. */
    private static <T extends View> T onTop(Activity activity, int id) {
        return ((FundMainActivity) activity).getWindowController().getTopPage().getContentView().findViewById(id);
    }

    /** Fails unless the window shows this text, and then as assertUsable does. */
    private static void assertShows(Activity activity, String text) {
        assertTrue("no " + text, StartRunner.findText(activity.getWindow().getDecorView(), text) != null);
        // The whole window is then checked, not only the view that holds the text.
        assertUsable(activity.getWindow().getDecorView(), false);
    }

    @Test
    public void walkByTouch() {
        Activity activity = StartRunner.launch(null);
        Dialog reminder = ShadowDialog.getLatestDialog();
        // launch leaves the reminder dialog showing. It is checked, then dismissed by its button2,
        // and the walk goes on only once it has closed.
        assertUsable(reminder.getWindow().getDecorView(), false);
        touch(activity, reminder.findViewById(android.R.id.button2));
        assertFalse(reminder.isShowing());
        assertShows(activity, "稳健理财");

        // The tabs are found by their numeric ids. After each tab touch, a text or id of that
        // screen is checked before the next touch.
        touch(activity, activity.findViewById(10007));
        assertShows(activity, "当前估值处于历史中位。");
        touch(activity, activity.findViewById(10006));
        assertTrue(activity.findViewById(R.id.login_xueqiu).isShown());
        assertUsable(activity.getWindow().getDecorView(), false);
        touch(activity, activity.findViewById(10001));
        assertShows(activity, "登录");
        touch(activity, activity.findViewById(R.id.btn_login));
        assertEquals(LoginPage.class, top(activity));
        assertUsable(activity.getWindow().getDecorView(), false);
        ((TextView) onTop(activity, R.id.et_phone)).setText("13800000001");
        ((TextView) onTop(activity, R.id.et_password)).setText("abc12345");
        // The fields are filled with setText, not typed. Only the button is touched, and after
        // settle LoginManager reports whether the sign-in went through.
        touch(activity, onTop(activity, R.id.btn_login));
        assertTrue(LoginManager.getInstance().isLoggedIn());
        touch(activity, onTop(activity, R.id.iv_close));
        // The walk moves to tab 10003 and back to 10001 before checking the amount the signed-in
        // screen shows.
        touch(activity, activity.findViewById(10003));
        touch(activity, activity.findViewById(10001));
        assertShows(activity, "30,583.00");

        touch(activity, activity.findViewById(10003));
        // Both texts are matched as substrings, and touched on the last matching view in drawing
        // order.
        touch(activity, "基金排行");
        assertShows(activity, "消费行业股票");
        touch(activity, "消费行业股票");
        assertEquals(FundDetailPage.class, top(activity));
        assertUsable(activity.getWindow().getDecorView(), false);
        // Once take_order has opened the buy page, that page is on top, so input_money and the
        // controls after it are looked up there.
        touch(activity, onTop(activity, R.id.take_order));
        ((TextView) onTop(activity, R.id.input_money)).setText("1000");
        // setText runs the field's text listeners at once. settle lets whatever they post run
        // before the screen is checked.
        StartRunner.settle(activity);
        assertUsable(activity.getWindow().getDecorView(), false);
        touch(activity, onTop(activity, R.id.checkbox));
        touch(activity, onTop(activity, R.id.buy));
        // The fund's risk is above the user's: a dialog asks, and its button closes it.
        Dialog risk = ShadowDialog.getLatestDialog();
        assertTrue(risk.isShowing());
        assertUsable(risk.getWindow().getDecorView(), false);
        // button3 is the dialog's neutral button. The walk ends only if touching it closes the
        // dialog.
        touch(activity, risk.findViewById(android.R.id.button3));
        assertFalse(risk.isShowing());
    }
}
