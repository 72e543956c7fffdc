/*
 * Pairs the plan detail presenter with its view. The view attaches itself to the presenter, which
 * loads plan info, growth, holdings, trade history and favorite state, then pushes results back
 * through the view's show and set methods. User actions such as buy, share, like, FAQ and intro go
 * from the view to the presenter.
 */
package com.sollenex.fund.quoation.detail.group;

import android.app.Activity;

import com.sollenex.fund.commonlib.basePages.mvp.Presenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;

public interface PlanDetailContract {

    public interface PlanPresenterContract extends Presenter<PlanDetailView> {
        void loadPlanInfo();

        void loadPlanDetailUrl();


        void loadHoldingStatus();


        void buyPlan();

        void share(Activity activity);

        void openPlanActions();

        void setPlanInfo(PlanInfo planInfo);

        void openPlanPage();

        void toggleLike(boolean isLike);

        void openPlanIntro();

        void openFaq();

        boolean isPlanActive();

        void loadGrowth(String fundCode);
    }


    public interface PlanDetailView extends View<PlanPresenterContract> {
        Activity getActivity();

        /**
         * The presenter passes null here when a growth request fails, to clear the display.
         */
        void showGrowth(Growth growth);


        void showPlanInfo(PlanInfo planInfo);

        void setFavorite(boolean isLike);

        void showError(String message);

        void showNetworkError();


        void showPlanDetailUrl(String url, String type);

        /**
         * Takes Object because it receives both allocation holdings and yield data, depending on
         * the plan kind.
         */
        void showHoldingData(Object obj);


        void showTradeHistory(TradeHistoryBean.Item item);
    }
}
