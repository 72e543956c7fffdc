package com.sollenex.fund.account.analyse;

import static org.junit.Assert.assertEquals;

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
        AnalysePage page = (AnalysePage) HoldingTest.open(HoldingTest.signedIn(), "/analysis/assets");
        // 5000 x 1.3372 + 20000 x 1 + 3000 x 1.299
        assertEquals("30583.00", page.header.totalAssetsText.getText().toString().replace(",", ""));
        StartRunner.assertSeen(page.header.totalAssetsText);
    }
}
