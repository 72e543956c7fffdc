/*
 * Drives an index screen made of modules: it keeps an ordered list of module ids and a map from id
 * to module data, loads each module through API subscribers and hands results to the view.
 * onResume builds the order from saved preferences or a bundled asset, pins the hotbar and market
 * ids to the front and the tail to the end, then fills placeholders through ensureModuleData.
 * refresh asks the server for its module list, rebuilds the order from a fixed list plus optional
 * ids the server names, saves it, and starts loading through logModuleOrder, which passes each id
 * to handleClick. Each loader stores its result under its module id, and onPause copies that map
 * into an IndexCache and pushes the ordered list to the view.
 */
package com.sollenex.fund.commonlib.mainpages.index;

import android.view.View;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.CheckUserInfo;
import com.sollenex.fund.commonlib.model.Hotbar;
import com.sollenex.fund.commonlib.model.IndexCache;
import com.sollenex.fund.commonlib.model.IndexModuleBaseRsp;
import com.sollenex.fund.commonlib.model.appconf.HotSaleTipsRsp;
import com.sollenex.fund.commonlib.model.appconf.NewVersionRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

import com.sollenex.fund.commonlib.api.IndexApi;


import com.sollenex.fund.commonlib.api.UserApi;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.component.index.BannerComponent.BannerModule;
import com.sollenex.fund.commonlib.ui.component.index.HotbarComponent.HotbarModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexActivityComponent.ActivityModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexFiscalComponent.FiscalModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexGiftComponent.GiftModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotEventComponent.HotEventModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotFundComponent.HotFundModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotZSComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexHotZSComponent.ZSModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexMFComponent.MFModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexMarketComponent.MarketModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexPlanComponent.PlanModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexRelatedComponent.RelatedModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexSuperRanksComponent.SuperRanksModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexTailComponent;
import com.sollenex.fund.commonlib.ui.component.index.IndexTopicComponent.TopicModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexUserInfoCheckComponent.UserInfoCheckModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexWarbandComponent.WarbandModule;
import com.sollenex.fund.commonlib.ui.component.index.IndexXJBComponent.XjbModule;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.base.Optional;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.FileUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;


import rx.schedulers.Schedulers;

public class IndexPresenter extends IndexContract.Presenter {
    /**
     * Key under which onPause stores the IndexCache in CacheManager.
     */
    private final String tag = IndexPresenter.class.getSimpleName();
    /**
     * Raw LinkedHashMap from module id to its data object. Loaders and ensureModuleData write it,
     * onPause reads it. A value may be null, because handleMessage stores null for a failed
     * user-info check.
     */
    private Map moduleDataMap = new LinkedHashMap();
    /**
     * Display order of module ids. onResume replaces the whole list and refresh clears and refills
     * it. handleClick, ensureModuleData and onPause all walk it in this order.
     */
    public ArrayList<String> moduleIds = new ArrayList<>();
    /**
     * Reused list handed to showItems. onPause clears it and rebuilds it from moduleIds on every
     * call.
     */
    List<Object> cacheList = new ArrayList<>();
    /**
     * Last market subscriber, kept so loadMarket can skip a new request while this one is still
     * subscribed.
     */
    private rx.Subscriber marketSubscription;


    /**
     * Fetches the unread badge count, but only for a logged-in user. A response without "result"
     * shows 0, so {"result":3} shows 3 and {} clears the badge.
     */
    @Override
    final void loadContent() {
        if (LoginManager.getInstance().isLoggedIn()) {
            ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    int count = 0;
                    if (jsonObject.has("result")) {
                        count = jsonObject.get("result").getAsInt();
                    }
                    getView().showBadgeCount(count);
                }
            };
            // Registers the subscriber with the view before the request starts, so the view can
            // manage it along with the others.
            getView().addSubscription(subscriber);
            FundCore.getInstance().getUserApi().getUnreadCount(subscriber);
        }
    }

    @Override
    final void handleUrl(String url) {
        // The url is treated as a module id. A string that matches no case reaches the default
        // branch and does nothing.
        handleClick(url);
    }

    @Override
    final void showWindow(WindowController controller) {
        // Opens a routed page through UrlRouter with fixed arguments, using the given controller.
        UrlRouter.getInstance().openPageId(controller, 3, null, false);
    }

    @Override
    final void showWindowWithUrl(WindowController controller, String url) {
        UrlRouter.getInstance().openWebUrl(controller, url);
    }


    /**
     * Besides logging, this starts a load for every id, because each id goes through handleClick.
     * With [MODULE_HOTBAR, MODULE_MARKET] it loads both and logs "MODULE_HOTBAR MODULE_MARKET ".
     */
    public final void logModuleOrder() {
        String s = "";
        for (String id : moduleIds) {
            handleClick(id);
            s += id + " ";
        }
        Logger2.i("首页改版", "线上顺序：" + s);
    }

    /**
     * Routes a module id to its loader. The path is derived first, and the null check also keeps a
     * null id away from the string switch, which would throw on null.
     */
    @Override
    public final void handleClick(String moduleId) {
        // For example, MODULE_FISCAL becomes "/index/module/fiscal", which the fiscal loader
        // passes to the API.
        String modulePath = buildModulePath(moduleId);
        if (modulePath == null) {
            return;
        }

        switch (moduleId) {
            case "MODULE_BANNER":
                // Banner and market ignore the derived path and call their own endpoints.
                loadBanner();
                break;
            case "MODULE_FISCAL":
                loadFiscal(modulePath, moduleId);
                break;
            case "MODULE_EVENT":
                loadHotEvent(modulePath, moduleId);
                break;
            case "MODULE_MARKET":
                loadMarket(moduleId);
                break;
            case "MODULE_XJB":
                loadXjb(modulePath, moduleId);
                break;
            case "MODULE_ZS":
                loadHotZs(modulePath, moduleId);
                break;
            case "MODULE_MF":
                loadMf(modulePath, moduleId);
                break;
            case "MODULE_BZB":
                loadSuperRanks(modulePath, moduleId);
                break;
            case "MODULE_PLAN":
                loadPlan(modulePath, moduleId);
                break;
            case "MODULE_RELATED":
                loadRelated(modulePath, moduleId);
                break;
            case "MODULE_STAR":
                loadHotFund(modulePath, moduleId);
                break;
            case "MODULE_TAIL":
                new IndexTailComponent.TailModule();
                break;
            case "MODULE_TOPIC":
                // Topic has no loader here. ensureModuleData still gives it an empty placeholder
                // entry.
                break;
            case "MODULE_HOTBAR":
                loadHotbar();
                break;
            case "MODULE_USER_INFO_CHECK":
                // The user-info check does not use the derived path.
                handleMessage(moduleId);
                break;
            case "MODULE_GIFT":
                loadGift(modulePath, moduleId);
                break;
            case "MODULE_ACTIVITY":
                loadActivity(modulePath, moduleId);
                break;
            case "MODULE_WARBAND":
                loadWarband(modulePath, moduleId);
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as the other path-based loaders: register the subscriber, request the path,
     * then on success store the result under moduleId and show it.
     */
    private void loadFiscal(String path, final String moduleId) {
        ApiSubscriber<FiscalModule> subscriber = new ApiSubscriber<FiscalModule>() {
            @Override
            public void onNext(FiscalModule indexFiscalRsp) {
                moduleDataMap.put(moduleId, indexFiscalRsp);
                getView().showModule(indexFiscalRsp);
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getFiscal(path, subscriber);
    }


    /**
     * Stores and shows the banner module only when the list is non-empty. A null or empty response
     * leaves any earlier map entry in place.
     */
    private void loadBanner() {
        ApiSubscriber<ArrayList> subscriber = new ApiSubscriber<ArrayList>() {
            @Override
            public void onNext(ArrayList banners) {
                if (banners != null && banners.size() > 0) {
                    BannerModule bannerModule = new BannerModule();
                    bannerModule.banners = banners;
                    // The key is fixed here because loadBanner gets no moduleId. It matches the id
                    // handleClick switches on.
                    moduleDataMap.put("MODULE_BANNER", bannerModule);
                    getView().showModule(bannerModule);
                }
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getIndexBanner(subscriber);
    }


    /**
     * Skips the request while an earlier market subscriber is still subscribed, so repeated
     * handleClick calls do not stack quote requests. A finished or cancelled one is replaced.
     */
    private void loadMarket(final String moduleId) {
        if (marketSubscription != null && !marketSubscription.isUnsubscribed()) {
            return;
        }
        // The field keeps the new subscriber, which is what the guard above checks on the next
        // call.
        marketSubscription = new ApiSubscriber<List>() {
            @Override
            public void onNext(List items) {
                Logger2.i("onNext quote");
                MarketModule marketModule = new MarketModule();
                marketModule.marketItems = items;
                moduleDataMap.put(moduleId, marketModule);
                getView().showModule(marketModule);
            }
        };
        getView().addSubscription(marketSubscription);
        FundCore.getInstance().getStoreApi().getIndexQuote(marketSubscription);
    }

    private void loadHotZs(String path, final String moduleId) {
        ApiSubscriber<ZSModule> zsSubscriber = new ApiSubscriber<ZSModule>() {
            @Override
            public void onNext(IndexHotZSComponent.ZSModule hotZSRsp) {
                moduleDataMap.put(moduleId, hotZSRsp);
                getView().showModule(hotZSRsp);
            }
        };
        getView().addSubscription(zsSubscriber);
        FundCore.getInstance().getIndexApi().getHotZS(path, zsSubscriber);
    }


    private void loadHotFund(String path, final String moduleId) {
        ApiSubscriber<HotFundModule> subscriber = new ApiSubscriber<HotFundModule>() {
            @Override
            public void onNext(HotFundModule xjbRsp) {
                moduleDataMap.put(moduleId, xjbRsp);
                getView().showModule(xjbRsp);
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getHotFund(path, subscriber);
    }

    /**
     * Loads related recommendations. showEmpty runs on HTTP errors, on response errors and on
     * completion, so after a successful load it runs once more, following onNext.
     */
    private void loadRelated(String path, final String moduleId) {
        ApiSubscriber<RelatedModule> subscriber = new ApiSubscriber<RelatedModule>() {
            @Override
            public void onNext(RelatedModule indexRelatedRsp) {
                //关联推荐
                moduleDataMap.put(moduleId, indexRelatedRsp);
                getView().showModule(indexRelatedRsp);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                getView().showEmpty();
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                getView().showEmpty();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                getView().showEmpty();
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getRelated(path, subscriber);
    }

    /**
     * Stores the plan data but does not call showModule. The data reaches the screen only through
     * the list that onPause passes to showItems.
     */
    private void loadPlan(String path, final String moduleId) {
        ApiSubscriber<PlanModule> subscriber = new ApiSubscriber<PlanModule>() {
            @Override
            public void onNext(PlanModule hotFundRsp) {
                moduleDataMap.put(moduleId, hotFundRsp);
                getView().hideLoading();
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getPlan(path, subscriber);
    }

    private void loadMf(String path, final String moduleId) {
        ApiSubscriber<MFModule> subscriber = new ApiSubscriber<MFModule>() {
            @Override
            public void onNext(MFModule mfRsp) {
                moduleDataMap.put(moduleId, mfRsp);
                getView().showModule(mfRsp);
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getMF(path, subscriber);
    }

    /**
     * On success it shows the module and then calls showEmpty right after.
     */
    private void loadSuperRanks(String path, final String moduleId) {
        ApiSubscriber<SuperRanksModule> subscriber = new ApiSubscriber<SuperRanksModule>() {
            @Override
            public void onNext(SuperRanksModule bzbRsp) {
                //超级排行榜
                moduleDataMap.put(moduleId, bzbRsp);
                getView().showModule(bzbRsp);
                getView().showEmpty();
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getSuperRanks(path, subscriber);
    }

    /**
     * Runs the user-info check for moduleId. A true status, any error and any response error all
     * end in onDataLoaded. A false status stores null under the id and stops the refresh.
     */
    @Override
    public final void handleMessage(final String moduleId) {
        ApiSubscriber<CheckUserInfo> subscriber = new ApiSubscriber<CheckUserInfo>() {
            @Override
            public void onNext(CheckUserInfo checkUserInfo) {
                if (checkUserInfo.status) {
                    getView().onDataLoaded();
                } else {
                    // A stored null makes onPause skip this field, and the next ensureModuleData
                    // replaces it with an empty UserInfoCheckModule.
                    moduleDataMap.put(moduleId, null);
                    getView().stopRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().onDataLoaded();
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                getView().onDataLoaded();
            }
        };

        getView().addSubscription(subscriber);
        FundCore.getInstance().getUserApi().checkUserInfo(subscriber);
    }

    /**
     * Same store-and-show pattern, fed from the XJB endpoint at the derived path.
     */
    private void loadXjb(String path, final String moduleId) {
        ApiSubscriber<XjbModule> subscriber = new ApiSubscriber<XjbModule>() {
            @Override
            public void onNext(XjbModule xjbRsp) {
                //现金宝
                moduleDataMap.put(moduleId, xjbRsp);
                getView().showModule(xjbRsp);
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getXJB(path, subscriber);
    }

    /**
     * Same store-and-show pattern for the hot-event module.
     */
    private void loadHotEvent(String path, final String moduleId) {
        ApiSubscriber<HotEventModule> subscriber = new ApiSubscriber<HotEventModule>() {
            @Override
            public void onNext(HotEventModule listRsp) {
                moduleDataMap.put(moduleId, listRsp);
                getView().showModule(listRsp);
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getHotEvent(path, subscriber);
    }

    /**
     * Same store-and-show pattern. Errors are logged after the base class has handled them.
     */
    private void loadActivity(String path, final String moduleId) {
        ApiSubscriber<ActivityModule> subscriber = new ApiSubscriber<ActivityModule>() {
            @Override
            public void onNext(ActivityModule activityModule) {
                moduleDataMap.put(moduleId, activityModule);
                getView().showModule(activityModule);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger2.d(e.toString());
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                Logger2.d(msg);
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getActivity(path, subscriber);
    }

    /**
     * Same store-and-show pattern for the gift module.
     */
    private void loadGift(String path, final String moduleId) {
        ApiSubscriber<GiftModule> subscriber = new ApiSubscriber<GiftModule>() {
            @Override
            public void onNext(GiftModule giftModule) {
                moduleDataMap.put(moduleId, giftModule);
                getView().showModule(giftModule);
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getGift(path, subscriber);
    }

    /**
     * Same store-and-show pattern for the warband module.
     */
    private void loadWarband(String path, final String moduleId) {
        ApiSubscriber<WarbandModule> subscriber = new ApiSubscriber<WarbandModule>() {
            @Override
            public void onNext(WarbandModule warbandModule) {
                moduleDataMap.put(moduleId, warbandModule);
                getView().showModule(warbandModule);
            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getIndexApi().getWarband(path, subscriber);
    }

    /**
     * Rebuilds moduleIds from the stored config set when it has entries. Otherwise it reads the
     * bundled asset and saves it as the config. Either way it pins fixed modules and fills
     * placeholders, and the stored set's iteration order decides the order of the rest.
     */
    @Override
    public final void onResume() {
        //获取MODULE_CONFIG
        Set<String> set = UserPrefs.getInstance().prefs.getStringSet("key_index_config", null);
        moduleIds = new ArrayList<>();
        if (set != null && set.size() > 0) {
            moduleIds.addAll(set);
        } else {
            set = new LinkedHashSet<>();
            // The asset is a comma-separated id list. Whitespace is removed and the LinkedHashSet
            // keeps first occurrences in order, so "MODULE_BANNER, MODULE_MF,MODULE_BANNER"
            // becomes [MODULE_BANNER, MODULE_MF].
            String config = FileUtils.readAsset(getView().getHostContext().getApplicationContext(), "index_config");
            String[] items = config.split(",");
            for (String item : items) {
                set.add(FormatUtils.removeWhitespace(item));
            }
            moduleIds.addAll(set);
            // Saving the parsed set means later calls take the preferences branch and skip the
            // asset.
            UserPrefs.getInstance().setIndexConfig(set);
        }
        Logger2.i("首页改版", "默认配置加载完毕 长度：" + moduleIds.size());

        // Removes the pinned ids before adding them back, so each appears once whatever position
        // the config gave it.
        moduleIds.remove("MODULE_MARKET");
        moduleIds.remove("MODULE_HOTBAR");
        moduleIds.remove("MODULE_TAIL");

        // Market goes in at index 0 and hotbar is then put in front of it. [A, B] becomes
        // [MODULE_HOTBAR, MODULE_MARKET, A, B, MODULE_TAIL].
        moduleIds.add(0, "MODULE_MARKET");
        moduleIds.add(0, "MODULE_HOTBAR");
        moduleIds.add(moduleIds.size(), "MODULE_TAIL");
        // Every id needs a map entry before onPause builds the display list, so placeholders are
        // created here.
        ensureModuleData();
    }


    /**
     * Builds the hotbar from eight local entries with no network call. Each entry's imgUrl is its
     * drawable resource id as a string, and its icon is the loaded drawable. The result goes
     * straight to showModule and is not stored in moduleDataMap.
     */
    private void loadHotbar() {
        HotbarModule hotBarModule = new HotbarModule();
        hotBarModule.hotbars = new ArrayList<>();
        Hotbar xjb = new Hotbar();
        xjb.name = Optional.of("现金宝");
        xjb.linkUrl = Optional.of("http://fundapp.example/fund/000730");
        xjb.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_xjb + "");
        xjb.icon = ResourceHelper.getDrawable(R.drawable.icon_home_enterpoint_xjb);
        hotBarModule.hotbars.add(xjb);

        Hotbar fb = new Hotbar();
        fb.name = Optional.of("新发基金");
        // FormatUtils adds a component-id query parameter to this link.
        fb.linkUrl = Optional.of(FormatUtils.appendQueryParam("https://fundapp.example/mk-topic/5971698", "key_component_id","5"));
        fb.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_new + "");
        fb.icon = ResourceHelper.getDrawable(R.drawable.icon_home_enterpoint_new);
        hotBarModule.hotbars.add(fb);

        Hotbar publicHot = new Hotbar();
        publicHot.name = Optional.of("一周热销");
        publicHot.linkUrl = Optional.of("http://fundapp.example/sales-rank");
        publicHot.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_hotsell + "");
        publicHot.icon = ResourceHelper.getDrawable(R.drawable.icon_home_enterpoint_hotsell);
        hotBarModule.hotbars.add(publicHot);

        Hotbar diamond = new Hotbar();
        diamond.name = Optional.of("高端理财");
        diamond.linkUrl = Optional.of("https://fundapp.example/private-rank?type=dj_android_gdcl");
        diamond.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_diamond + "");
        diamond.icon = ResourceHelper.getDrawable(R.drawable.icon_home_enterpoint_diamond);
        hotBarModule.hotbars.add(diamond);

        Hotbar fundRank = new Hotbar();
        fundRank.name = Optional.of("基金排行");
        fundRank.linkUrl = Optional.of("http://fundapp.example/ranklist?type=yield");
        fundRank.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_fund + "");
        fundRank.icon = ResourceHelper.getDrawable(R.drawable.icon_home_enterpoint_fund);
        hotBarModule.hotbars.add(fundRank);

        Hotbar indexRank = new Hotbar();
        indexRank.name = Optional.of("指数排行");
        indexRank.linkUrl = Optional.of("http://fundapp.example/ranklist?type=zsph");
        indexRank.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_index + "");
        indexRank.icon = ResourceHelper.getDrawable(R.drawable.icon_home_enterpoint_index);
        hotBarModule.hotbars.add(indexRank);

        Hotbar fiscal = new Hotbar();
        fiscal.name = Optional.of("定投排行");
        fiscal.linkUrl = Optional.of("http://fundapp.example/ranklist?type=aip");
        fiscal.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_aip + "");
        fiscal.icon = ResourceHelper.getDrawable(R.drawable.icon_home_enterpoint_aip);
        hotBarModule.hotbars.add(fiscal);

        Hotbar appraisel = new Hotbar();
        appraisel.name = Optional.of("估值排行");
        appraisel.linkUrl = Optional.of("file:///android_asset/djmodule/value-center/index.html");
        appraisel.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_value + "");
        appraisel.icon = ResourceHelper.getDrawable(R.drawable.icon_home_enterpoint_value);
        hotBarModule.hotbars.add(appraisel);

        getView().showModule(hotBarModule);
    }


    /**
     * Makes sure every id in moduleIds has a map entry. It reuses stored data of the matching
     * type, or else creates an empty module of that type. Lookup uses the upper-cased id, and the
     * cast assumes the stored value has the type for that id.
     */
    final void ensureModuleData() {
        IndexModuleBaseRsp module;
        for (String id : moduleIds) {
            switch (id.toUpperCase()) {
                case "MODULE_BANNER":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (BannerModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new BannerModule();
                    break;
                case "MODULE_HOTBAR":
                    // The hotbar entry is rebuilt on every call with eight entries that carry no
                    // icon drawable, so the stored hotbar never keeps fetched data.
                    module = new HotbarModule();
                    HotbarModule hotBarModule = (HotbarModule) module;
                    hotBarModule.hotbars = new ArrayList<>();
                    Hotbar xjb = new Hotbar();
                    xjb.name = Optional.of("现金宝");
                    xjb.linkUrl = Optional.of("http://fundapp.example/fund/000730");
                    xjb.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_xjb + "");
                    hotBarModule.hotbars.add(xjb);

                    Hotbar fb = new Hotbar();
                    fb.name = Optional.of("新发基金");
                    fb.linkUrl = Optional.of(FormatUtils.appendQueryParam("https://fundapp.example/mk-topic/5971698", "key_component_id","5"));
                    fb.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_new + "");
                    hotBarModule.hotbars.add(fb);

                    Hotbar publicHot = new Hotbar();
                    publicHot.name = Optional.of("一周热销");
                    publicHot.linkUrl = Optional.of("http://fundapp.example/sales-rank");
                    publicHot.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_hotsell + "");
                    hotBarModule.hotbars.add(publicHot);

                    Hotbar pf = new Hotbar();
                    pf.name = Optional.of("私募");
                    pf.linkUrl = Optional.of("https://fundapp.example/private-rank?type=dj_android_gdcl");
                    pf.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_pf + "");
                    hotBarModule.hotbars.add(pf);

                    Hotbar fundRank = new Hotbar();
                    fundRank.name = Optional.of("基金排行");
                    fundRank.linkUrl = Optional.of("http://fundapp.example/ranklist?type=yield");
                    fundRank.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_fund + "");
                    hotBarModule.hotbars.add(fundRank);

                    Hotbar indexRank = new Hotbar();
                    indexRank.name = Optional.of("指数排行");
                    indexRank.linkUrl = Optional.of("http://fundapp.example/ranklist?type=zsph");
                    indexRank.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_index + "");
                    hotBarModule.hotbars.add(indexRank);

                    Hotbar fiscal = new Hotbar();
                    fiscal.name = Optional.of("定投排行");
                    fiscal.linkUrl = Optional.of("http://fundapp.example/ranklist?type=aip");
                    fiscal.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_aip + "");
                    hotBarModule.hotbars.add(fiscal);

                    Hotbar appraisel = new Hotbar();
                    appraisel.name = Optional.of("估值排行");
                    appraisel.linkUrl = Optional.of("file:///android_asset/djmodule/value-center/index.html");
                    appraisel.imgUrl = Optional.of(R.drawable.icon_home_enterpoint_value + "");
                    hotBarModule.hotbars.add(appraisel);

                    break;
                case "MODULE_EVENT":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (HotEventModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new HotEventModule();
                    break;
                case "MODULE_BZB":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (SuperRanksModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new SuperRanksModule();
                    break;
                case "MODULE_FISCAL":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (FiscalModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new FiscalModule();
                    break;
                case "MODULE_MARKET":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (MarketModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new MarketModule();
                    break;
                case "MODULE_MF":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (MFModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new MFModule();
                    break;
                case "MODULE_PLAN":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (PlanModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new PlanModule();
                    break;
                case "MODULE_RELATED":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (RelatedModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new RelatedModule();
                    break;
                case "MODULE_STAR":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (HotFundModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new HotFundModule();
                    break;
                case "MODULE_TAIL":
                    // The tail module is always created fresh and never reused.
                    module = new IndexTailComponent.TailModule();
                    break;
                case "MODULE_TOPIC":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (TopicModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new TopicModule();
                    break;
                case "MODULE_XJB":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (XjbModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new XjbModule();
                    break;
                case "MODULE_ZS":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (ZSModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new ZSModule();
                    break;
                case "MODULE_GIFT":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (GiftModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new GiftModule();
                    break;

                case "MODULE_ACTIVITY":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (ActivityModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new ActivityModule();
                    break;
                case "MODULE_USER_INFO_CHECK":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (UserInfoCheckModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new UserInfoCheckModule();
                    break;
                case "MODULE_WARBAND":
                    if (moduleDataMap.get(id.toUpperCase()) != null)
                        module = (WarbandModule) moduleDataMap.get(id.toUpperCase());
                    else
                        module = new WarbandModule();
                    break;
                default:
                    // An id with no matching case gets a plain IndexModuleBaseRsp, so it still has
                    // a non-null entry.
                    module = new IndexModuleBaseRsp();
                    break;
            }
            // Tags and stores the entry under the id as given, not upper-cased. A lower-case
            // "module_mf" reads the MODULE_MF entry but is written under "module_mf".
            module.module_id = id;
            moduleDataMap.put(id, module);
        }
    }


    /**
     * Despite the name, this runs the new-version check. It shows the new version only when the
     * response is non-null, reports a new version, and the view still exists.
     */
    @Override
    public final void checkHotSaleTips() {
        ApiSubscriber<NewVersionRsp> subscriber = new ApiSubscriber<NewVersionRsp>() {
            @Override
            public void onNext(NewVersionRsp newVersionRsp) {
                Logger2.i("version check succ");
                if (newVersionRsp == null) {
                    return;
                }
                if (newVersionRsp.hasNewVersion && getView() != null) {
                    getView().showNewVersion(newVersionRsp);
                }
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
            }

            // Overrides completion with an empty body, so the base completion handling does not
            // run for this request.
            @Override
            public void onCompleted() {

            }
        };
        getView().addSubscription(subscriber);
        FundCore.getInstance().getAppConfApi().getNewVersion(subscriber);
    }


    /**
     * Logs the map as JSON, copies the typed entries into an IndexCache, and stores it. Then it
     * sends the view the module data in moduleIds order.
     */
    @Override
    final void onPause() {
        String string = new Gson().toJson(moduleDataMap);
        Logger2.i("缓存", string);
        if (FormatUtils.isEmpty(string)) {
            return;
        }

        // Only these modules are copied into the cache. Market, hotbar, tail and warband entries
        // are not.
        IndexCache cache = new IndexCache();
        // The casts sit inside the try block, so a value of an unexpected type logs the exception,
        // and the cache is still stored with the fields filled before it.
        try {
            if (moduleDataMap.get("MODULE_EVENT") != null)
                cache.module_event = (HotEventModule) moduleDataMap.get("MODULE_EVENT");
            if (moduleDataMap.get("MODULE_USER_INFO_CHECK") != null)
                cache.module_user_info_check = (UserInfoCheckModule) moduleDataMap.get("MODULE_USER_INFO_CHECK");
            if (moduleDataMap.get("MODULE_BANNER") != null)
                cache.module_banner = (BannerModule) moduleDataMap.get("MODULE_BANNER");
            if (moduleDataMap.get("MODULE_FISCAL") != null)
                cache.module_fiscal = (FiscalModule) moduleDataMap.get("MODULE_FISCAL");
            if (moduleDataMap.get("MODULE_BZB") != null)
                cache.module_bzb = (SuperRanksModule) moduleDataMap.get("MODULE_BZB");
            if (moduleDataMap.get("MODULE_MF") != null)
                cache.module_mf = (MFModule) moduleDataMap.get("MODULE_MF");
            if (moduleDataMap.get("MODULE_PLAN") != null)
                cache.module_plan = (PlanModule) moduleDataMap.get("MODULE_PLAN");
            if (moduleDataMap.get("MODULE_ZS") != null)
                cache.module_zs = (ZSModule) moduleDataMap.get("MODULE_ZS");
            if (moduleDataMap.get("MODULE_XJB") != null)
                cache.module_xjb = (XjbModule) moduleDataMap.get("MODULE_XJB");
            if (moduleDataMap.get("MODULE_TOPIC") != null)
                cache.module_topic = (TopicModule) moduleDataMap.get("MODULE_TOPIC");
            if (moduleDataMap.get("MODULE_STAR") != null)
                cache.module_star = (HotFundModule) moduleDataMap.get("MODULE_STAR");
            if (moduleDataMap.get("MODULE_RELATED") != null)
                cache.module_related = (RelatedModule) moduleDataMap.get("MODULE_RELATED");
            if (moduleDataMap.get("MODULE_GIFT") != null)
                cache.module_gift = (GiftModule) moduleDataMap.get("MODULE_GIFT");
            if (moduleDataMap.get("MODULE_ACTIVITY") != null)
                cache.module_activity = (ActivityModule) moduleDataMap.get("MODULE_ACTIVITY");
        } catch (Exception e) {
            Logger2.d(e.toString());
        }
        CacheManager.getInstance(getView().getHostContext().getApplicationContext()).put(tag, cache);
        cacheList.clear();
        // An id with no map entry adds null, so the list keeps one slot per id in display order.
        for (String id : moduleIds) {
            cacheList.add(moduleDataMap.get(id));
        }
        getView().showItems(cacheList);
    }

    /**
     * Requests the hot-event tips on an IO thread and handles them on the main thread. Only the
     * first tip is shown, and a null or empty list shows nothing.
     */
    @Override
    final void onDestroy() {
        //hot_event
        ApiSubscriber<List<HotSaleTipsRsp>> subscriber = new ApiSubscriber<List<HotSaleTipsRsp>>() {
            @Override
            public void onNext(List<HotSaleTipsRsp> hotEventRsps) {
                if (hotEventRsps == null || hotEventRsps.size() == 0)
                    return;
                getView().showHotSaleTips(hotEventRsps.get(0));
            }
        };


        getView().addSubscription(subscriber);
        IndexApi indexApi = FundCore.getInstance().getIndexApi();
        indexApi.client.get("/index/hot_event", null, new ObjectParser(new com.google.gson.reflect.TypeToken<List<HotSaleTipsRsp>>() {}.getType()))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Requests the open reminders with size=1, built directly on the user API client, and passes
     * the parsed list to the view unchanged.
     */
    @Override
    final void checkVersion() {
        ApiSubscriber<ArrayList> subscriber = new ApiSubscriber<ArrayList>() {
            @Override
            public void onNext(ArrayList openInfos) {
                getView().showOpenInfos(openInfos);
            }
        };
        getView().addSubscription(subscriber);
        UserApi userApi = FundCore.getInstance().getUserApi();
        BasicNameValuePair[] params = {new BasicNameValuePair("size", "1")};
        userApi.client.get("/open/reminder", params, new ObjectParser(new com.google.gson.reflect.TypeToken<ArrayList<com.sollenex.fund.commonlib.model.OpenInfo>>() {}.getType()))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    /**
     * Turns a module id into its API path: underscores become slashes, the text is lower-cased,
     * newlines become spaces, and the result is trimmed. MODULE_USER_INFO_CHECK becomes
     * "/index/module/user/info/check". Null or empty gives null.
     */
    private static String buildModulePath(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        return "/index/" + name.replace("_", "/").toLowerCase().replace('\n',' ').trim();
    }

    /**
     * Fetches the server's module list and rebuilds moduleIds from it. A null list changes
     * nothing, and completion still calls showRefreshing.
     */
    @Override
    final void refresh() {
        ApiSubscriber<List<String>> subscriber = new ApiSubscriber<List<String>>() {
            @Override
            public void onNext(List<String> strings) {
                if (strings != null) {
                    //override server list
                    moduleIds.clear();
                    moduleIds.add("MODULE_USER_INFO_CHECK");
                    moduleIds.add("MODULE_HOTBAR");
                    moduleIds.add("MODULE_MARKET");
                    moduleIds.add("MODULE_EVENT");
                    moduleIds.add("MODULE_MF");
                    moduleIds.add("MODULE_BZB");
                    moduleIds.add("MODULE_FISCAL");
                    moduleIds.add("MODULE_BANNER");
                    moduleIds.add("MODULE_ZS");
                    moduleIds.add("MODULE_STAR");
                    moduleIds.add("MODULE_RELATED");
                    moduleIds.add("MODULE_TAIL");
                    // Takes the else branch only when the server list equals this exact twelve-id
                    // list in the same order. Any other list appends the optional ids after
                    // MODULE_TAIL, in the server's order. This branch does not call
                    // ensureModuleData, so new ids get map entries from their loaders or the next
                    // onResume.
                    if (moduleIds == null || moduleIds.size() == 0 || !strings.equals(moduleIds)) {
                        for (String id : strings) {
                            // Each matching occurrence is appended, so an optional id repeated in
                            // the server list appears more than once in moduleIds until it is
                            // saved as a set.
                            if (id.equals("MODULE_GIFT"))
                                moduleIds.add("MODULE_GIFT");

                            if (id.equals("MODULE_ACTIVITY"))
                                moduleIds.add("MODULE_ACTIVITY");

                            if (id.equals("MODULE_XJB"))
                                moduleIds.add("MODULE_XJB");
                            if (id.equals("MODULE_WARBAND"))
                                moduleIds.add("MODULE_WARBAND");
                        }
                        // Page state follows whether the XJB module is in the order.
                        getView().setPageState(moduleIds.contains("MODULE_XJB") ? View.VISIBLE : View.GONE);
                        // Starts loading every module in the new order.
                        logModuleOrder();
                        Set<String> set = new LinkedHashSet<>();
                        set.addAll(moduleIds);
                        // Saved as a LinkedHashSet, which drops duplicates and keeps first-seen
                        // order for the next onResume.
                        UserPrefs.getInstance().setIndexConfig(set);
                    } else {
                        ensureModuleData();
                        logModuleOrder();
                    }
                }
            }

            @Override
            public void onCompleted() {
                getView().showRefreshing();
            }

            @Override
            public void onRspError(int code, String msg) {
                // On a response error, placeholders are filled for the current order so the page
                // can still render. Then the dialog is dismissed and the refreshing state is
                // shown.
                super.onRspError(code, msg);
                ensureModuleData();
                getView().dismissDialog();
                getView().showRefreshing();
            }

            @Override
            public void onHttpError(VolleyError error) {
                // Handles HTTP errors the same way as response errors.
                super.onHttpError(error);
                ensureModuleData();
                getView().dismissDialog();
                getView().showRefreshing();
            }
        };
        IndexApi indexApi = FundCore.getInstance().getIndexApi();
        indexApi.client.get("/index/modules", null, new ObjectParser(new com.google.gson.reflect.TypeToken<List<String>>() {}.getType()))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
