package com.sollenex.fund.commonlib.manager;

import com.sollenex.fund.commonlib.model.appconf.Tips;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.android.client.json.JsonMapper;

final class TipsSubscriber extends ApiSubscriber {
    final TipsAdManager tipsAdManager;

    TipsSubscriber(TipsAdManager tipsAdManager) {
        this.tipsAdManager = tipsAdManager;
    }

    @Override
    public final void onNext(Object o) {
        Tips tips = (Tips) o;
        tipsAdManager.tips = tips;
        // commit writes synchronously, here on the main thread where results are observed.
        AppPrefs.getInstance().prefs.edit()
                .putString("key_app_tips", JsonMapper.getInstance().toJson(tips)).commit();
    }
}
