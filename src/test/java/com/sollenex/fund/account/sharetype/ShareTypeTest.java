/*
 * Drives a signed-in user through changing one holding's dividend mode, checking each step against
 * the app's screens and the server's answers. The row helper opens the dividend list through the
 * router, waits for it to load, checks that the requested row's mode text is visible, and returns
 * a view built fresh from the adapter. The test switches row 1 to reinvest and reads the list
 * again to see the mode the server kept. It then opens page 33 for a fund not held, taps cash,
 * goes back, and checks the type handed to the result callback.
 */
package com.sollenex.fund.account.sharetype;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTypeTest {

    /**
     * Each call reopens the list, so a call made after a change shows data loaded after it. The
     * visibility check uses the on-screen child, while the returned view comes from getView with
     * no recycled view, so its texts can be read and it can be clicked on its own.
     */
    private static View row(Activity activity, int position) {
        WindowController wc = ((FundMainActivity) activity).getWindowController();
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/dividend");
        // The list fills only after the pending work runs; before that getChildAt(position) can
        // return null.
        StartRunner.settle(activity);
        ListView list = StartRunner.first(wc.getTopPage().getContentView(), ListView.class);
        StartRunner.assertSeen(list.getChildAt(position).findViewById(R.id.holding_dividends_way_text));
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void changingAFundToReinvestIsKeptByTheServer() {
        Activity activity = StartRunner.launch("https://fundapp.example/about/us");
        // signIn reports success as 0.
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        View baijiu = row(activity, 1);
        assertEquals("白酒指数", ((TextView) baijiu.findViewById(R.id.title)).getText().toString());
        // Clicking the row leads to the mode choice, whose share_fund control must be on screen
        // before it is tapped.
        baijiu.performClick();
        StartRunner.settle(activity);
        StartRunner.assertSeen(activity.findViewById(R.id.share_fund));
        activity.findViewById(R.id.share_fund).performClick();
        StartRunner.settle(activity);
        assertEquals(activity.getString(R.string.trade_change_succ), ShadowToast.getTextOfLatestToast());

        // A second row(...) call reloads the list, so the text read here is the mode the server
        // returned after the change.
        TextView way = row(activity, 1).findViewById(R.id.holding_dividends_way_text);
        assertEquals(activity.getString(R.string.trade_share_type_fund), way.getText().toString());

        // a change the server refuses (a fund not held) is not handed back as made
        String[] handed = new String[1];
        Bundle notHeld = new Bundle();
        notHeld.putString("key_type", "0");
        notHeld.putString("key_fd_code", "999999");
        WindowController wc = ((FundMainActivity) activity).getWindowController();
        // A lambda can only capture effectively final locals, so the callback stores the returned
        // bundle's key_type in a one-element array.
        UrlRouter.getInstance().openPageId(wc, 33, notHeld, b -> handed[0] = b.getString("key_type"));
        StartRunner.settle(activity);
        wc.getTopPage().getContentView().findViewById(R.id.share_cash).performClick();
        StartRunner.settle(activity);
        // The assertion runs only after the back press has closed the page and the queue has
        // settled.
        wc.handleBackPress();
        StartRunner.settle(activity);
        assertEquals("0", handed[0]);
    }
}
