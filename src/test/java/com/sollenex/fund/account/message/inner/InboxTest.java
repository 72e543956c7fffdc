package com.sollenex.fund.account.message.inner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The inbox of a signed-in user lists two messages newest first, and a row opens its text.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void inboxListsTheMessagesNewestFirstAndOpensOne() {
        // Launched on another page and signed in afterwards. The inbox opens through openWebUrl.
        Activity activity = StartRunner.launch("https://fundapp.example/about/us");
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        UrlRouter.getInstance().openWebUrl(((FundMainActivity) activity).getWindowController(),
                "https://fundapp.example/inner/msg");
        StartRunner.settle(activity);
        ListView list = StartRunner.first(((FundMainActivity) activity).getWindowController().getTopPage().getContentView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("定投扣款提醒", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Checked on the first laid-out title, not on a row built by the adapter.
        StartRunner.assertSeen(list.findViewById(R.id.title));

        // Row 1, the older message, opens its detail page when its built view is clicked.
        list.getAdapter().getView(1, null, list).performClick();
        StartRunner.settle(activity);
        View detail = ((FundMainActivity) activity).getWindowController().getTopPage().getContentView();
        assertEquals("稳进成长混合买入已确认",
                ((TextView) detail.findViewById(R.id.text)).getText().toString());
    }
}
