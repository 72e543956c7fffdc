/*
 * Page that lists topics using an MVP split. It builds a vertical RecyclerView with a
 * TopicsAdapter and creates a TopicsPresenter, which feeds items back through showTopics. Loading
 * waits for a visibility tracker: createView queues the load, and the first show marks the tracker
 * ready. While visible, the page listens on EventBus for URL events and asks the presenter to open
 * each URL.
 */
package com.sollenex.fund.quoation.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.djbasiclib.utils.visibility.VisibilityTracker;
import com.sollenex.fund.quoation.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@DJRouteNode(desc = "小橙专题页", pageId = 63, path = "/topics")
public class TopicsPage extends MVPPage implements TopicsContract.TopicsView {

    private RecyclerView recyclerView;
    private TopicsAdapter adapter;
    /**
     * Holds the queued load action until onFirstShow sends the ready signal.
     */
    private VisibilityTracker exposureTracker = new VisibilityTracker();

    public TopicsPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }

    @Override
    public final void showTopics(List<Object> items) {
        // Relies on createView having created the adapter already.
        adapter.setItems(items);
    }

    @Override
    public final int getPageId() {
        // 该页面对应的pageid
        return 63;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("小橙专题");
    }

    @Override
    public final View createView() {
        //生成View
        View contentView = ViewInflater.inflate(R.layout.page_topics, null, false);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.can_content_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(windowController.getActivity(), RecyclerView.VERTICAL, false));
        adapter = new TopicsAdapter();
        recyclerView.setAdapter(adapter);

        // 页面首次可见时加载专题列表
        exposureTracker.runWhenReady(new Runnable() {
            @Override
            public void run() {
                ((TopicsContract.Presenter) presenter).loadTopics();
            }
        });
        return contentView;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // Marking the tracker ready here lets the load queued in createView run once the page is
        // first visible.
        exposureTracker.markReady("first_visible");
    }

    @Override
    public final void onShow() {
        // Registering in onShow and unregistering in onHide tie the subscription to visibility;
        // the two calls must stay paired, since EventBus rejects registering the same subscriber
        // twice.
        super.onShow();
        //注册 EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onHide() {
        super.onHide();
        //注销 EventBus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEvent event) {
        EventTracker.getInstance().track(new DJEvent(10110, 1));
        ((TopicsContract.Presenter) presenter).openTopic(windowController, event.url);
    }

    @Override
    public final BasePresenter createPresenter() {
        // The presenter receives the page arguments so it can read the topic type and source.
        return new TopicsPresenter(arguments);
    }

    @Override
    public final Context getContext() {
        return windowController.getActivity();
    }
}
