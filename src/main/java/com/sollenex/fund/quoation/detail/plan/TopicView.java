/*
 * Lists the calls the topic presenter makes on its page: the topic response, an error message, the
 * flattened row list, and the Context the presenter needs.
 */
package com.sollenex.fund.quoation.detail.plan;

import android.content.Context;

import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.model.fund.FundTopicResp;

import java.util.List;

/**
 * Display side of the fund topic page.
 */
public interface TopicView extends View {
    /**
     * isFinished is true only for the first render from the bundle data, which may play the cover
     * animation.
     */
    void showTopic(FundTopicResp resp, boolean isFinished);

    void showError(String msg);

    /**
     * Rows for the topic list: header, category headings, product cards and the tail.
     */
    void showItems(List<Object> items);

    Context getContext();
}
