package com.sollenex.fund.account.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenex.fund.account.holding.HoldingTest;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asset analysis totals the signed-in user's store holdings. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseTest {

    @Test
    public void analysePageShowsTheTotalsOfTheHoldings() {
        // The holdings totalled below belong to the user HoldingTest signs in.
        Activity activity = HoldingTest.signedIn();
        AnalysePage page = (AnalysePage) HoldingTest.open(activity, "/analysis/assets");
        // 5000 x 1.3372 + 20000 x 1 + 3000 x 1.299
        assertEquals("30583.00", page.header.totalAssetsText.getText().toString().replace(",", ""));
        StartRunner.assertSeen(page.header.totalAssetsText);
        // the private-fund holder's gain (600000 x 1.862 - 1010000) is above both other users'
        assertEquals(0, StartRunner.signIn(activity, "13500000005", "pe123456"));
        // 100.00% means this user's gain ranks above that of every other user.
        assertTrue(((AnalysePage) HoldingTest.open(activity, "/analysis/assets")).header.rankText.getText().toString().contains("100.00%"));
    }
}
