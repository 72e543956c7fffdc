/*
 * Callbacks a chart row uses to reach its host screen: it asks for the window controller, fund
 * name and code, and reports growth results, errors and history clicks. FundDetailRow calls the
 * growth methods from its API subscribers and onHistoryClick from its footer.
 */
package com.sollenex.fund.quoation.detail.widget.fundchart;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.growth.Growth;

import rx.Subscriber;

public interface DetailCallback {
    WindowController getWindowController();
    String getFundName();
    String getFundCode();
    void onCurrentGrowth(Object growth);

    void onGrowthUpdated(String category, Growth data);

    void onGrowthLoaded(String category, Growth values);

    void onHistoryClick();

    /**
     * Receives the Subscriber around Growth instead of a plain value.
     */
    void onGrowthResult(Subscriber<Growth> growth);

    void onGrowthError(Object growth);
}
