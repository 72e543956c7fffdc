/*
 * Handles the promotion list requested in TipsAdManager.load: for a non-empty list it prefetches
 * the first ad's image into the disk cache and saves the whole list as JSON for the splash ad,
 * while a null or empty list clears the saved splash ad.
 */
package com.sollenex.fund.commonlib.manager;

import com.sollenex.fund.commonlib.model.appconf.AD;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.android.client.json.JsonMapper;

import java.util.List;

final class AdDisplaySubscriber extends ApiSubscriber {
    final TipsAdManager tipsAdManager;

    AdDisplaySubscriber(TipsAdManager tipsAdManager) {
        this.tipsAdManager = tipsAdManager;
    }

    @Override
    public final void onNext(Object o) {
        List<AD> adList = (List<AD>) o;
        if (adList != null && adList.size() != 0) {
            TipsAdManager.prefetchImage(adList.get(0).imgUrl);
            AppPrefs.getInstance().setSplashAd(JsonMapper.getInstance().toJson(adList));
        } else {
            AppPrefs.getInstance().setSplashAd("");
        }
    }
}
