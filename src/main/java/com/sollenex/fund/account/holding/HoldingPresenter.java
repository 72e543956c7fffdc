/*
 * Drives the holdings view. loadHoldings reads a cached asset summary and requests a fresh one;
 * when the user is logged in it also requests the auto-invest top list, the unconfirmed count and
 * the holding performance. Each reply arrives in a small ApiSubscriber that writes straight to
 * this presenter's view field, and every subscriber is handed to the view through showSubscription
 * before its request starts. Click handlers log a tracking event and open a routed page, passing
 * the position's figures in a Bundle whose keys depend on the item type.
 */
package com.sollenex.fund.account.holding;

import android.os.Bundle;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.mainpages.mine.MineItemComponent.PositionItem;
import com.sollenex.fund.commonlib.mainpages.mine.MinePage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.MineWrap;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;

public final class HoldingPresenter implements HoldingContract.Presenter {

    /**
     * Cache key for the asset summary. It is MinePage's class name, and loadMineWrap uses the same
     * key for both the async read and the write.
     */
    private static final String TAG = MinePage.class.getName();

    /**
     * Package-visible so AipTopCallback, UnconfirmedCallback and HoldGainCallback can call the
     * view directly when their replies arrive.
     */
    HoldingContract.HoldingView view;

    public HoldingPresenter(HoldingContract.HoldingView holdingView) {
        view = holdingView;
    }

    /**
     * Logs tracking event 10400 with sub-code 1, then opens routed page 18 with no extras.
     */
    @Override
    public final void onCashClick() {
        EventTracker.getInstance().track(new DJEvent(10400, 1));
        UrlRouter.getInstance().openPage(view.getActivity(), 18, null);
    }

    /**
     * Turns a tapped position into a tracked navigation: the item type picks the event sub-code,
     * the target page and the Bundle keys, and types not listed are ignored.
     */
    @Override
    public final void onItemClick(PositionItem item) {
        Bundle bundle;
        // Switching on a String needs item.type to be non-null; a null type throws
        // NullPointerException before any case runs.
        switch (item.type) {
            case "licai":
                EventTracker.getInstance().track(new DJEvent(10400, 3));
                bundle = new Bundle();
                // Only this case skips a NaN daily gain; every other case stores dailyGain as it
                // is, NaN included.
                if (!Double.isNaN(item.dailyGain)) {
                    bundle.putDouble("key_last_day_yield", item.dailyGain);
                }
                bundle.putDouble("key_all_amount", item.marketValue);
                bundle.putDouble("key_total_gain", item.totalGain);
                bundle.putString("key_fd_name", item.fdName);
                // The source key is added only for a non-empty remark, so the receiving page sees
                // no key rather than an empty value.
                if (!FundStringUtil.isEmpty(item.remark)) {
                    bundle.putString("source", item.remark);
                }
                bundle.putString("key_code", item.fdCode);
                bundle.putString("key_type", item.type);
                UrlRouter.getInstance().openPage(view.getActivity(), 93, bundle);
                return;
            case "xjb":
                // Sub-code 703 and page 27 are used only here; this case also keys the code as
                // key_fd_code and sends no key_type.
                EventTracker.getInstance().track(new DJEvent(10400, 703));
                bundle = new Bundle();
                bundle.putString("key_fd_code", item.fdCode);
                bundle.putDouble("key_last_day_yield", item.dailyGain);
                bundle.putDouble("key_all_amount", item.marketValue);
                bundle.putDouble("key_total_gain", item.totalGain);
                bundle.putString("key_fd_name", item.fdName);
                if (!FundStringUtil.isEmpty(item.remark)) {
                    bundle.putString("source", item.remark);
                }
                UrlRouter.getInstance().openPage(view.getActivity(), 27, bundle);
                return;
            case "plan":
                EventTracker.getInstance().track(new DJEvent(10400, 3));
                bundle = new Bundle();
                bundle.putString("key_code", item.fdCode);
                bundle.putString("key_type", item.type);
                // The plan's fdCode goes in twice, as key_code and key_plan_ref_id, and the hold
                // gain is sent under key_holg_gain instead of a total gain.
                bundle.putString("key_plan_ref_id", item.fdCode);
                bundle.putDouble("key_last_day_yield", item.dailyGain);
                bundle.putDouble("key_all_amount", item.marketValue);
                bundle.putDouble("key_holg_gain", item.holdGain);
                bundle.putString("key_fd_name", item.fdName);
                bundle.putLong("key_ts", item.ts);
                if (!FundStringUtil.isEmpty(item.remark)) {
                    bundle.putString("source", item.remark);
                }
                UrlRouter.getInstance().openPage(view.getActivity(), 93, bundle);
                return;
            case "fund":
                EventTracker.getInstance().track(new DJEvent(10400, 3));
                bundle = new Bundle();
                bundle.putDouble("key_last_day_yield", item.dailyGain);
                bundle.putDouble("key_all_amount", item.marketValue);
                // Like plan, this case sends holdGain under key_holg_gain; licai, xjb, mf, fiscal
                // and pf send totalGain under key_total_gain.
                bundle.putDouble("key_holg_gain", item.holdGain);
                bundle.putString("key_fd_name", item.fdName);
                bundle.putLong("key_ts", item.ts);
                bundle.putString("key_code", item.fdCode);
                bundle.putString("key_type", item.type);
                if (!FundStringUtil.isEmpty(item.remark)) {
                    bundle.putString("source", item.remark);
                }
                UrlRouter.getInstance().openPage(view.getActivity(), 93, bundle);
                return;
            case "mf":
                EventTracker.getInstance().track(new DJEvent(10400, 3));
                bundle = new Bundle();
                bundle.putDouble("key_last_day_yield", item.dailyGain);
                bundle.putDouble("key_all_amount", item.marketValue);
                bundle.putDouble("key_total_gain", item.totalGain);
                bundle.putString("key_fd_name", item.fdName);
                bundle.putLong("key_ts", item.ts);
                bundle.putString("key_code", item.fdCode);
                bundle.putString("key_type", item.type);
                if (!FundStringUtil.isEmpty(item.remark)) {
                    bundle.putString("source", item.remark);
                }
                UrlRouter.getInstance().openPage(view.getActivity(), 93, bundle);
                return;
            case "fiscal":
                EventTracker.getInstance().track(new DJEvent(10400, 3));
                bundle = new Bundle();
                bundle.putDouble("key_last_day_yield", item.dailyGain);
                bundle.putDouble("key_all_amount", item.marketValue);
                bundle.putDouble("key_total_gain", item.totalGain);
                bundle.putString("key_fd_name", item.fdName);
                bundle.putLong("key_ts", item.ts);
                bundle.putString("key_code", item.fdCode);
                bundle.putString("key_type", item.type);
                if (!FundStringUtil.isEmpty(item.remark)) {
                    bundle.putString("source", item.remark);
                }
                UrlRouter.getInstance().openPage(view.getActivity(), 93, bundle);
                return;
            case "pf":
                // Same bundle as mf and fiscal, but pf is the only listed type that opens its page
                // without tracking an event.
                bundle = new Bundle();
                bundle.putDouble("key_last_day_yield", item.dailyGain);
                bundle.putDouble("key_all_amount", item.marketValue);
                bundle.putDouble("key_total_gain", item.totalGain);
                bundle.putString("key_fd_name", item.fdName);
                bundle.putLong("key_ts", item.ts);
                bundle.putString("key_code", item.fdCode);
                bundle.putString("key_type", item.type);
                if (!FundStringUtil.isEmpty(item.remark)) {
                    bundle.putString("source", item.remark);
                }
                UrlRouter.getInstance().openPage(view.getActivity(), 93, bundle);
                return;
            // Unknown types neither track nor navigate.
            default:
                break;
        }
    }

    @Override
    public final void loadHoldings() {
        // Logged in: show loading, load assets with loggedIn true and start three more requests.
        // Logged out: clear loading and load only the assets, with loggedIn false.
        if (LoginManager.getInstance().isLoggedIn()) {
            view.setLoading(true);
            loadMineWrap(true);
            AipTopCallback aipTopCallback = new AipTopCallback(this);
            // Each subscriber reaches the view as an rx Subscription before its request starts;
            // replies then go through presenter.view.
            view.showSubscription(aipTopCallback);
            FundCore.getInstance().getAccountApi().getAutoInvestTop(aipTopCallback);
            UnconfirmedCallback unconfirmedCallback = new UnconfirmedCallback(this);
            view.showSubscription(unconfirmedCallback);
            FundCore.getInstance().getTradeApi().getUnconfirmedCount(unconfirmedCallback);
            HoldGainCallback holdGainCallback = new HoldGainCallback(this);
            view.showSubscription(holdGainCallback);
            FundCore.getInstance().getAccountApi().getHoldingPerformance(holdGainCallback);
            return;
        }
        view.setLoading(false);
        loadMineWrap(false);
    }

    /**
     * Shows the cached MineWrap and requests a fresh one. view.getActivity() must be non-null on
     * entry, because its application context is taken at once for the cache.
     */
    private void loadMineWrap(boolean loggedIn) {
        // The cache read runs asynchronously, and onError does nothing, so after a failed cache
        // read the network reply is the only source.
        CacheManager.getInstance(view.getActivity().getApplicationContext()).getAsync(TAG, MineWrap.class, new Callback() {
            @Override
            public final void onSuccess(Object rsp) {
                MineWrap mineWrap = (MineWrap) rsp;
                if (view != null) {
                    view.showMine(mineWrap);
                }
            }

            @Override
            public final void onError(Exception e) {
            }
        });
        // On a network reply the summary is shown and then stored under TAG, so the cache read on
        // the next call shows it straight away.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object rsp) {
                MineWrap mineWrap = (MineWrap) rsp;
                if (view != null) {
                    view.showMine(mineWrap);
                }
                CacheManager.getInstance(view.getActivity().getApplicationContext()).put(TAG, mineWrap);
            }
        };
        view.showSubscription(subscriber);
        // The loggedIn flag from loadHoldings is forwarded unchanged to getUserAssets.
        FundCore.getInstance().getAccountApi().getUserAssets(loggedIn, subscriber);
    }
}
