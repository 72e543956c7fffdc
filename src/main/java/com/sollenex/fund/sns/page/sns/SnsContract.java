package com.sollenex.fund.sns.page.sns;

import android.content.Context;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;

import java.util.List;

public interface SnsContract {


    /**
     * View side of the two-tab feed; the hot and follow lists each keep their own replace and
     * append entry points.
     */
    interface SnsView extends View {


        /**
         * next page append items
         */
        void appendHotItems(List items);

        /**
         * Used when the loaded page is the first one, so older items are dropped.
         */
        void replaceHotItems(List items);

        void appendFollowItems(List items);

        /**
         * Same rule as replaceHotItems, for the follow list.
         */
        void replaceFollowItems(List items);

        //when loading finished
        void finishLoading();

        Context getContext();
    }

    /**
     * Each tab keeps its own paging cursor, so refresh and load-more on one tab leave the other
     * tab alone.
     */
    abstract class SnsBasePresenter extends BasePresenter<SnsView> {

        /**
         * load cached timelines, then refresh both lists
         */
        public abstract void loadData();

        /**
         * load more page status or timeline items
         */
        public abstract void loadMoreHot();

        /**
         * refresh timeline
         */
        public abstract void refreshHot();

        /**
         * load more page status or timeline items
         */
        public abstract void loadMoreFollow();

        /**
         * refresh timeline
         */
        public abstract void refreshFollow();

    }

}
