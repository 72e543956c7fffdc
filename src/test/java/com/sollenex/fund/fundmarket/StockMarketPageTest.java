package com.sollenex.fund.fundmarket;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The quotes centre (/quotes-center, page 116) shows main and sector indexes. */
@RunWith(RobolectricTestRunner.class)
public class StockMarketPageTest {
    @Test
    public void quotesCentreShowsMainAndSectorIndexes() {
        // Launching with the URL routes straight to the quotes centre, page 116.
        Activity activity = StartRunner.launch("https://fundapp.example/quotes-center");
        String tree = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(tree, tree.contains("行情中心") && tree.contains("上证指数") && tree.contains("+0.37%"));
        assertTrue(tree, tree.contains("白酒") && tree.contains("-0.47%"));
        // The second sector cell, beside the first in its row.
        ArrayList<View> cells = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches substrings, ignoring case. Only the first hit is checked as
        // visible on screen.
        activity.getWindow().getDecorView().findViewsWithText(cells, "-0.47%", View.FIND_VIEWS_WITH_TEXT);
        StartRunner.assertSeen(cells.get(0));
    }
}
