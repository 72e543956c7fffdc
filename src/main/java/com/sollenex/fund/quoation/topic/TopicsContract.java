/*
 * Contract between the topics page and its presenter. The presenter loads topics and pushes a
 * mixed item list to showTopics, and it opens a chosen topic URL through a WindowController.
 */
package com.sollenex.fund.quoation.topic;

import android.content.Context;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

import java.util.List;

public interface TopicsContract {

    interface TopicsView extends View {
        void showTopics(List<Object> items);

        /**
         * Gives the presenter a Context for application-level services such as the cache.
         */
        Context getContext();
    }

    abstract class Presenter extends BasePresenter<TopicsView> {
        public abstract void loadTopics();

        /**
         * 从专题页打开专题链接
         *
         * @param url 专题链接
         */
        public abstract void openTopic(WindowController windowController, String url);
    }
}
