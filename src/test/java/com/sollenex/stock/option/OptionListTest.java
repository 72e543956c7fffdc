package com.sollenex.stock.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollenex.fund.server.FundServer;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.stock.option.fragment.OptionPutFragment;
import com.sollenex.temp.R;
import com.sollenex.temp.stock.StockQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/** The option list as the host starts it, against the stand-in servers (HTTP and quote socket). */
@RunWith(RobolectricTestRunner.class)
public class OptionListTest {

    @Test
    public void optionChainAndLiveQuote() throws Exception {
        Activity activity = StartRunner.launchActivity(OptionListActivity.class.getName(), "AAPL");
        String page = StartRunner.describe(activity.getWindow().getDecorView());
        // The expiration dates make the time tabs; the first date's strikes fill the chain.
        assertTrue(page, page.contains("\"2026/12/18\"") && page.contains("\"2027/01/15\""));
        assertTrue(page, page.contains("#exercise_price_tv \"180\"") && page.contains("#current_tv \"9.10\"")
                && !page.contains("#exercise_price_tv \"185\""));
        // The T page's row shows the strike's call and put prices side by side.
        assertTrue(page, page.contains("#current_call_tv \"9.10\"") && page.contains("#current_put_tv \"1.62\""));
        for (int id : new int[]{R.id.text, R.id.exercise_price_tv, R.id.current_tv, R.id.current_call_tv, R.id.current_put_tv}) {
            StartRunner.assertSeen(activity.findViewById(id));
        }
        // The quote server's push (its tick of the data file) moves the header on from the HTTP quote.
        StartRunner.settle(activity);
        assertEquals("188.200(+2.920 +1.58%)",
                ((TextView) activity.findViewById(R.id.option_about_action_bar_subtitle)).getText().toString());
        StartRunner.assertSeen(activity.findViewById(R.id.option_about_action_bar_subtitle));
        // The push carries no volume, and its time is not taken for one.
        assertEquals(0, ((OptionListActivity) activity).stockQuote.volume);
        // A rise draws in the app's rise colour.
        Spanned subtitle = (Spanned) ((TextView) activity.findViewById(R.id.option_about_action_bar_subtitle)).getText();
        assertEquals(activity.getColor(R.color.dj_fund_up),
                subtitle.getSpans(0, subtitle.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        // The landscape form, started the same way, takes the live quote too.
        Activity landscape = Robolectric.buildActivity(OptionListHorizontalActivity.class,
                new Intent(activity, OptionListHorizontalActivity.class)
                        .putExtra("extra_stock", new StockQuote("AAPL"))).setup().get();
        StartRunner.settle(landscape);
        assertEquals("188.200(+2.920 +1.58%)",
                ((TextView) landscape.findViewById(R.id.option_about_action_bar_subtitle)).getText().toString());
        StartRunner.assertSeen(landscape.findViewById(R.id.option_about_action_bar_subtitle));
        // The host in day mode: the filter popup's buttons take the day background.
        landscape.findViewById(R.id.option_about_select).performClick();
        assertEquals(R.drawable.bg_warrant_separate_text, Shadows.shadowOf(Shadows.shadowOf(landscape.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.option_separate_more_inside).getBackground()).getCreatedFromResId());

        // A Hong Kong stock, whose quote privilege is withheld by default, gets no pushed quotes.
        Activity hk = Robolectric.buildActivity(OptionListActivity.class, new Intent(activity, OptionListActivity.class)
                .putExtra("extra_stock", new StockQuote("00700"))).setup().get();
        StartRunner.settle(hk);
        StartRunner.settle(hk);
        assertEquals("372.40(-3.00 -0.80%)",
                ((TextView) hk.findViewById(R.id.option_about_action_bar_subtitle)).getText().toString());

        // A symbol the store lacks: its quote request fails, and the page stays up.
        Activity unknown = Robolectric.buildActivity(OptionListActivity.class, new Intent(activity, OptionListActivity.class)
                .putExtra("extra_stock", new StockQuote("ZZZZ"))).setup().get();
        StartRunner.settle(unknown);

        // With strikes from 100 up on the first date, the call page's filter taken to full
        // screen: the put page, loaded with that filter, stands at the strikes around the price.
        Field storeField = FundServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(HostApplication.server);
        Field rootField = store.getClass().getDeclaredField("root");
        rootField.setAccessible(true);
        synchronized (store) {
            JsonArray options = ((JsonObject) rootField.get(store)).getAsJsonObject("stock_options").getAsJsonArray("AAPL");
            for (int strike = 100; strike < 180; strike += 5) {
                JsonObject put = options.get(1).getAsJsonObject().deepCopy();
                put.addProperty("strike", strike);
                put.addProperty("symbol", "AAPL261218P" + strike);
                options.add(put);
            }
        }
        assertTrue(StartRunner.tap(activity, "Options 2"));
        activity.findViewById(R.id.option_about_select).performClick();
        View filter = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.option_separate_trading_volume_greater_than_zero).performClick();
        filter.findViewById(R.id.option_separate_more_finish).performClick();
        activity.findViewById(R.id.option_about_turn_to_fullscreen).performClick();
        OptionListHorizontalActivity full = Robolectric.buildActivity(OptionListHorizontalActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        StartRunner.settle(full);
        Field putList = OptionPutFragment.class.getDeclaredField("horizontalListView");
        putList.setAccessible(true);
        int first = ((ListView) putList.get(full.putFragment)).getFirstVisiblePosition();
        assertTrue("first visible put row " + first, first > 0);
    }

    @Test
    public void landscapeTabSwitchWithoutDateList() throws Exception {
        // The landscape form started with the stock alone, without the expiration-date list: a
        // tap on another tab keeps the page up.
        Activity landscape = StartRunner.launchActivity(OptionListHorizontalActivity.class.getName(), "00700");
        assertTrue(StartRunner.tap(landscape, "Options 2"));
        assertTrue(StartRunner.tap(landscape, "Options 1"));
    }
}
