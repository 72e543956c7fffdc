package com.sollenex.fund.quoation.topic;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Topics: the topic list, a fund topic under its paths, and a market topic, from the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Every path goes under the same host the app routes. The page is settled and its visible tree
     * returned as text.
     */
    private static String open(Activity activity, String path) {
        ((FundMainActivity) activity).getWindowController().openUrl("https://fundapp.example" + path);
        StartRunner.settle(activity);
        return StartRunner.describe(activity.getWindow().getDecorView());
    }

    @Test
    public void topicPagesShowTheServersTopics() {
        Activity activity = StartRunner.launch(null);

        String list = open(activity, "/topics");
        // Texts are matched with their quotes, as describe writes them, so only a view whose whole
        // text is that string counts.
        assertTrue(list, list.contains("\"小橙专题\"") && list.contains("\"消费升级\"") && list.contains("\"避险资产\""));

        // A fund topic: its title, description and funds with their one-year growth.
        String topic = open(activity, "/topic?id=1");
        assertTrue(topic, topic.contains("\"精选消费行业基金\"") && topic.contains("\"白酒指数\"") && topic.contains("\"+19.57%\""));
        // Looked up in the top page only, so a view with this id on a page underneath cannot pass
        // the check.
        StartRunner.assertSeen(((FundMainActivity) activity).getWindowController().getTopPage().getContentView().findViewById(R.id.tv_month_rise));
        String column = open(activity, "/subject/column/9?id=2");
        assertTrue(column, column.contains("\"黄金与债券\"") && column.contains("\"黄金ETF联接A\""));

        // A market topic as the home page links it: its title and fund cards.
        String market = open(activity, "/mk-topic/5971698");
        assertTrue(market, market.contains("\"指数基金专题\"") && market.contains("\"组合简介：跟踪白酒指数\"") && market.contains("\"19.57%\""));
        StartRunner.assertSeen(((FundMainActivity) activity).getWindowController().getTopPage().getContentView().findViewById(R.id.tv_rate));
    }
}
