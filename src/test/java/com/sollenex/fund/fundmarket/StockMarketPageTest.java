package com.sollenex.fund.fundmarket;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quotes centre (/quotes-center, page 116) shows main and sector indexes. */
@RunWith(RobolectricTestRunner.class)
public class StockMarketPageTest {
    @Test
    public void quotesCentreShowsMainAndSectorIndexes() {
        Activity activity = StartRunner.launch("https://fundapp.example/quotes-center");
        String tree = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(tree, tree.contains("行情中心") && tree.contains("上证指数") && tree.contains("+0.37%"));
        assertTrue(tree, tree.contains("白酒") && tree.contains("-0.47%"));
    }
}
