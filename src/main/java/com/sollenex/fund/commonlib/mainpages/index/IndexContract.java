/*
 * Defines the MVP contract for the home page. View is what the page must implement so a presenter
 * can push data and state into it. Presenter is the abstract base, typed on that View through
 * BasePresenter. Presenter calls such as loadContent or refresh feed View methods like showItems,
 * showModule, showError and stopRefresh. The page in turn forwards lifecycle events and user
 * actions through onResume, onPause, onDestroy, handleClick and handleUrl. Every Presenter method
 * is package-private and abstract, so a concrete presenter and its callers must live in this
 * package.
 */
package com.sollenex.fund.commonlib.mainpages.index;

import android.content.Context;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.OpenInfo;
import com.sollenex.fund.commonlib.model.appconf.HotSaleTipsRsp;
import com.sollenex.fund.commonlib.model.appconf.NewVersionRsp;
import com.sollenex.fund.commonlib.ui.component.index.BannerComponent;
import com.sollenex.fund.commonlib.ui.component.index.HotbarComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexActivityComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexFiscalComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexGiftComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotEventComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotFundComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotZSComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexMFComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexMarketComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexRelatedComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexSuperRanksComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexWarbandComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexXJBComponent;

import java.util.ArrayList;
import java.util.List;



public interface IndexContract {
    interface View extends com.sollenex.fund.commonlib.basePages.mvp.View {

        /**
         * Takes a Subscription from RxJava 1, whose types live in the rx package.
         */
        void addSubscription(rx.Subscription subscription);

        void showBadgeCount(int count);

        void showHotSaleTips(HotSaleTipsRsp hotSaleTipsRsp);

        void showNewVersion(NewVersionRsp newVersionRsp);

        /**
         * There is one showModule overload per module class. Java picks the overload from the
         * argument's compile-time type, so a module held as Object must be cast to its exact class
         * before calling.
         */
        void showModule(IndexActivityComponent.ActivityModule activityModule);

        void showModule(HotbarComponent.HotbarModule hotbarModule);

        void showModule(BannerComponent.BannerModule bannerModule);

        void showModule(IndexFiscalComponent.FiscalModule fiscalModule);

        void showModule(IndexGiftComponent.GiftModule giftModule);

        void showModule(IndexHotEventComponent.HotEventModule hotEventModule);

        void showModule(IndexHotFundComponent.HotFundModule hotFundModule);

        void showModule(IndexHotZSComponent.ZSModule zsModule);

        void showModule(IndexMFComponent.MFModule mfModule);

        void showModule(IndexMarketComponent.MarketModule marketModule);

        void showModule(IndexRelatedComponent.RelatedModule relatedModule);

        void showModule(IndexSuperRanksComponent.SuperRanksModule superRanksModule);

        void showModule(IndexWarbandComponent.WarbandModule warbandModule);

        void showModule(IndexXJBComponent.XjbModule xjbModule);

        void showOpenInfos(ArrayList<OpenInfo> infos);

        void showItems(List<Object> data);

        void showError(Throwable throwable);

        void hideLoading();

        void setPageState(int state);

        void showEmpty();

        void dismissDialog();

        void showRefreshing();

        void stopRefresh();

        /**
         * Lets the presenter obtain an Android Context from the view implementation.
         */
        Context getHostContext();

        void onDataLoaded();
    }

    /**
     * Methods without an access modifier are package-private. Only subclasses in
     * com.sollenex.fund.commonlib.mainpages.index can override them, so a subclass in another
     * package could never be made concrete.
     */
    abstract class Presenter extends com.sollenex.fund.commonlib.basePages.mvp.BasePresenter<View>{

        abstract void refresh();

        abstract void showWindow(WindowController windowController);

        abstract void showWindowWithUrl(WindowController windowController, String url);

        abstract void handleUrl(String url);

        abstract void loadContent();

        abstract void handleMessage(String ttype);

        abstract void handleClick(String url);

        abstract void onResume();

        abstract void onPause();

        abstract void onDestroy();

        abstract void checkVersion();

        abstract void checkHotSaleTips();

    }
}
