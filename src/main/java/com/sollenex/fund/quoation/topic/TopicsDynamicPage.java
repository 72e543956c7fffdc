/*
 * Page that shows one backend-configured topic as a vertical RecyclerView of TopicsDynamicRsp
 * items. The topic is identified by the id bundle argument. On each show it starts two loads at
 * once: a cached response is read asynchronously and, if found, fills the list and titlebar, while
 * a network request for the same topic fills them again and overwrites the cache. Both paths share
 * the cache key built from the topic id and the adapter made in createView, so createView must run
 * before onShow.
 */
package com.sollenex.fund.quoation.topic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.topics.TopicsDynamicRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.IndexApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;
import com.sollenex.fund.quoation.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(desc = "后台动态配置的专题页", pageId = 163, path = "/mk-topic")
public class TopicsDynamicPage extends FunctionPage {

    private String topicId;
    private RecyclerView recyclerView;
    TopicsDynamicAdapter adapter;
    TopicsDynamicRsp topicData;

    public TopicsDynamicPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // The id is read once here; a missing argument leaves topicId null, and it then appears as
        // the text null in both the cache key and the request path.
        topicId = bundle.getString("id");
    }

    @Override
    public final int getPageId() {
        // 该页面对应的pageid
        return 163;
    }

    /**
     * A fresh config is returned on every call; both load callbacks call this and then replace the
     * first center item's title, so that item must exist.
     */
    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // 默认空标题，数据返回后再设置
        return Titlebar.createConfig("");
    }

    @Override
    public final View createView() {
        //生成View
        View contentView = ViewInflater.inflate(R.layout.page_topics, null, false);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.can_content_view);

        // The activity serves as the layout manager's context, and the adapter also gets the
        // WindowController.
        recyclerView.setLayoutManager(new LinearLayoutManager(windowController.getActivity(), RecyclerView.VERTICAL, false));
        adapter = new TopicsDynamicAdapter(windowController);
        recyclerView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public final void onShow() {
        super.onShow();

        // The loading indicator shown here is hidden by the cache callbacks below, on both success
        // and error.
        showDefaultLoading();

        // Example: topic id 42 gives key key_cache_topics_dynamic_42, which is the same key the
        // network callback writes to.
        final String cacheKey = "key_cache_topics_dynamic_" + topicId;
        CacheManager.getInstance(windowController.getActivity().getApplicationContext())
                .getAsync(cacheKey, new TypeToken<TopicsDynamicRsp>() {
                }.getType(), new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        TopicsDynamicRsp data = (TopicsDynamicRsp) result;
                        // The cached value is cast straight to TopicsDynamicRsp and used without a
                        // null check; the list is filled before the titlebar is rebuilt.
                        adapter.setItems(data.items);
                        Titlebar.TitlebarConfig config = createTitlebar();
                        config.centerItems.get(0).title = data.title;
                        // An empty cached title falls back to a fixed default, so this path does
                        // not leave the title bar blank.
                        if (!FundStringUtil.isEmpty(data.title)) {
                            config.centerItems.get(0).title = data.title;
                        } else {
                            config.centerItems.get(0).title = "小橙专题";
                        }
                        windowController.setPageTitlebar(config, TopicsDynamicPage.this);
                        // The cached response is kept in topicData; the network callback does not
                        // update this field.
                        topicData = data;
                        //数据加载结束，显示内容
                        hideLoading();
                    }

                    @Override
                    public void onError(Exception exception) {
                        //数据加载结束，显示内容
                        hideLoading();
                    }
                });

        ApiSubscriber<TopicsDynamicRsp> subscriber = new ApiSubscriber<TopicsDynamicRsp>() {
            @Override
            public void onNext(TopicsDynamicRsp data) {
                Titlebar.TitlebarConfig config = createTitlebar();
                config.centerItems.get(0).title = data.title;
                windowController.setPageTitlebar(config, TopicsDynamicPage.this);

                // The response is written to the cache only after it has been shown, so a later
                // visit can display it before the network answers.
                adapter.setItems(data.items);
                //向缓存中写入数据
                CacheManager.getInstance(windowController.getActivity().getApplicationContext()).
                        put(cacheKey, data);
            }

            @Override
            public void onCompleted() {

            }
        };

        addSubscriber(subscriber);
        FundCore fundCore = FundCore.getInstance();
        // The index (market) api is created lazily on first use and then reused through FundCore.
        IndexApi marketApi = fundCore.getIndexApi();
        // Example: topic id 42 requests /index/mk_topic/42. The call runs on the IO scheduler and
        // its results arrive on the main thread, so onNext may touch views.
        marketApi.client.get(String.format("/index/mk_topic/%s", topicId), null,
                new ObjectParser(TopicsDynamicRsp.class))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}
