/*
 * Presenter for the rank screen: it keeps the current rank type, fetches the filter configuration
 * for that type, and fetches ranked pages, handing each response to the attached view. Calls must
 * start with initFromArguments, since loadFilterConf reads the rankType field it sets. Every
 * callback checks getView() so a response arriving after the view detaches is dropped.
 */
package com.sollenex.fund.quoation.rank;

import android.os.Bundle;
import android.text.TextUtils;

import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.RankFilterConf;
import com.sollenex.fund.commonlib.model.RankItem;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.android.foundation.c.Logger2;

public final class RankPresenterImpl extends RankContract.RankPresenter {
    /**
     * Rank type key sent with the filter-configuration request; null until initFromArguments or
     * changeRankType runs.
     */
    String rankType;

    @Override
    public void initFromArguments(Bundle arguments) {
        rankType = arguments.getString("type");
        // A missing or empty "type" argument falls back to "yield".
        rankType = TextUtils.isEmpty(rankType) ? "yield" : rankType;
        Logger2.debug("ranktype=" + rankType);
        if (getView() != null) {
            getView().showRankType(rankType);
        }
    }

    @Override
    public void changeRankType(String type) {
        rankType = type;
        Logger2.debug("ranktype=" + rankType);
        // Switching type always refetches filters for the new type.
        loadFilterConf();
    }

    @Override
    public void loadFilterConf() {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                RankFilterConf rankFilterConf = (RankFilterConf) o;
                if (getView() != null) {
                    getView().showFilterConf(rankFilterConf);
                }
            }
        };
        FundCore.getInstance().getDiscoveryApi().getRankFilterConf(rankType, subscriber);
    }

    @Override
    public void loadRankList(String curFilterCover, final int tabIndex, final String type, final String orderBy, final int page, String coverAt) {
        // Only the exact value "aip" takes the request without coverAt; null or any other cover,
        // including "AIP", sends coverAt as well.
        if (curFilterCover != null && curFilterCover.equals("aip")) {
            ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    OptionalPage<RankItem> result = (OptionalPage<RankItem>) o;
                    if (getView() != null) {
                        // tabIndex, type and orderBy are the captured arguments, not response
                        // values, so the view can match the page to its request.
                        getView().showPage(tabIndex, type, orderBy, result);

                    }
                }
            };
            FundCore.getInstance().getDiscoveryApi().getRankList(subscriber, page, type, orderBy);
        } else {
            ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    OptionalPage<RankItem> result = (OptionalPage<RankItem>) o;
                    if (getView() != null) {
                        getView().showPage(tabIndex, type, orderBy, result);
                    }
                }
            };
            FundCore.getInstance().getDiscoveryApi().getRankList(subscriber, page, type, orderBy, coverAt);
        }

    }
}
