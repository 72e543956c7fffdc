/*
 * Presenter that loads the topic list for a topic type and opens a chosen topic in a web page.
 * loadTopics starts a cache read and a network request together. Each one converts IndexDiscovery
 * entries into TopicItem rows, appends one tail item, and hands the list to the view if the view
 * is still attached. The raw network list is cached under the key the cache read uses, and
 * openTopic adds the source argument to each URL it opens.
 */
package com.sollenex.fund.quoation.topic;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.IndexDiscovery;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;
import com.sollenex.fund.quoation.topic.component.TopicComponent;
import com.sollenex.fund.quoation.topic.component.TopicsTailComponent;

import java.util.ArrayList;
import java.util.List;

public final class TopicsPresenter extends TopicsContract.Presenter {
    String topicType;
    String source;

    public TopicsPresenter(Bundle bundle) {
        super();
        // Both values come from the page arguments; a missing argument leaves the field null.
        topicType = bundle.getString("ttype");
        source = bundle.getString("source");
    }

    @Override
    public final void loadTopics() {
        // Example: ttype hot gives key key_cache_topics_hot, which is the same key the network
        // callback writes under.
        final String cacheKey = "key_cache_topics_" + topicType;
        // The application context is taken up front, so the later network callback can write the
        // cache without going back through the view.
        final Context appContext = getView().getContext().getApplicationContext();
        CacheManager.getInstance(appContext)
                .getAsync(cacheKey, new TypeToken<List<IndexDiscovery>>() {}.getType(), new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<IndexDiscovery> items = (List<IndexDiscovery>) result;
                        List<Object> topics = new ArrayList<Object>();
                        // A null cached list still produces a list holding only the tail item.
                        if (items != null) {
                            for (IndexDiscovery item : items) {
                                // processDataByType runs before the topic fields are read, and
                                // each entry's topic must be non-null at that point.
                                item.processDataByType();
                                TopicComponent.TopicItem topic = new TopicComponent.TopicItem();
                                topic.title = item.topic.title;
                                topic.imageUrl = item.topic.coverImg;
                                // The URL is a fixed base address followed by /topic/ and the id;
                                // for example, id 7 ends in /topic/7.
                                topic.url = String.format("%s/topic/%s", "https://fundapp.example", item.topic.id);

                                topics.add(topic);
                            }
                        }
                        // The tail item is added after every topic, so it is always last.
                        topics.add(new TopicsTailComponent.TopicsTailItem());
                        // The view may detach while the read runs, so the list is shown only if
                        // the view is still present.
                        if (TopicsPresenter.this.getView() != null) {
                            TopicsPresenter.this.getView().showTopics(topics);
                        }
                    }

                    @Override
                    public void onError(Exception exception) {

                    }
                });

        ApiSubscriber<List<IndexDiscovery>> subscriber = new ApiSubscriber<List<IndexDiscovery>>() {
            @Override
            public void onNext(List<IndexDiscovery> data) {
                List<Object> items = new ArrayList<Object>();
                // Same conversion as the cache path; a null response still shows only the tail
                // item.
                if (data != null) {
                    for (IndexDiscovery item : data) {
                        item.processDataByType();
                        TopicComponent.TopicItem topic = new TopicComponent.TopicItem();
                        topic.title = item.topic.title;
                        topic.imageUrl = item.topic.coverImg;
                        topic.url = String.format("%s/topic/%s", "https://fundapp.example", item.topic.id);

                        items.add(topic);
                    }
                }
                items.add(new TopicsTailComponent.TopicsTailItem());
                if (TopicsPresenter.this.getView() != null) {
                    TopicsPresenter.this.getView().showTopics(items);
                }
                //向缓存中写入数据
                CacheManager.getInstance(appContext).put(cacheKey, data);
            }
        };
        // The request starts after the cache read has been issued, and both callbacks call
        // showTopics, so the list can be set twice.
        FundCore.getInstance().getDiscoveryApi().topics(subscriber, topicType);
    }

    @Override
    public final void openTopic(WindowController windowController, String url) {
        // Example: with source home, the topic URL gains a source=home query parameter before it
        // is routed as a web page.
        url = FormatUtils.appendQueryParam(url, "source", source);
        UrlRouter.getInstance().openWebUrl(windowController, url);
    }
}
