/*
 * Declares the two sides of the status page's MVP pair: the presenter loads, pages and changes the
 * data, and reports back through the view's showData, refreshItem and stopLoadingMore.
 */
package com.sollenex.fund.sns.page.status;

import android.content.Context;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.djbasiclib.model.event.LikeEvent;
import com.sollenex.fund.sns.model.SnsSortKey;

import java.util.List;

public interface StatusContract {
    interface StatusView extends View {

        void showData(List data);

        /**
         * Redraws one adapter position instead of resetting the whole list.
         */
        void refreshItem(int position);

        void stopLoadingMore();

        Context getContext();
    }

    abstract class StatusPresenter extends BasePresenter<StatusView> {

        public abstract void loadData();

        public abstract void openComment(WindowController windowController);

        /**
         * Takes the target comment's id and the name being replied to.
         */
        public abstract void replyToComment(WindowController controller, long commentId, String name);

        public abstract void onLike(LikeEvent event);

        public abstract void toggleFollow(SnsSortKey sortKey);

        public abstract void loadMore();

    }


}
