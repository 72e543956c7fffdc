package com.sollenex.fund.quoation.detail.plan;

import android.app.Activity;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.model.IndexDiscovery;

/**
 * Presenter of the fund topic page.
 */
public abstract class TopicPresenter extends BasePresenter<TopicView> {
    /**
     * True for a real topic (which can be shared), false for the fixed category pages.
     */
    public abstract boolean isTopicMode();

    /**
     * activity starts the share; topic supplies what is shared.
     */
    public abstract void share(Activity activity, IndexDiscovery.ItemTopic topic);

    /**
     * filter is the category key of the list ("" for none).
     */
    public abstract void loadTopic(String id, String filter);
}
