/*
 * Loads the user's level from two sources that are both started here. One is a cached copy under
 * "USER_LEVEL", read only when a view is attached; the other is the user API. Each result goes to
 * showLevel if a view is still attached, so the page may be filled twice, in whichever order the
 * results arrive. The API result also overwrites the cache, which needs the view's Context. Cache
 * read errors are ignored.
 */
package com.sollenex.fund.account.level;

import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.UserLevel;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;

final public class UserLevelPresenterImpl extends UserLevelContract.UserLevelPresenter {


    @Override
    final void loadLevel() {
        if (getView() != null) {
            CacheManager.getInstance(getView().getContext().getApplicationContext()).getAsync("USER_LEVEL", UserLevel.class, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    UserLevel level = (UserLevel) o;
                    if (getView() != null) {
                        getView().showLevel(level);
                    }
                }

                @Override
                public void onError(Exception e) {
                }

            });
        }

        ApiSubscriber rt = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                UserLevel level = (UserLevel) o;
                if (getView() != null) {
                    getView().showLevel(level);
                    CacheManager.getInstance(getView().getContext().getApplicationContext()).put("USER_LEVEL", level);
                }
            }

        };
        FundCore.getInstance().getUserApi().getUserLevel(rt);
    }
}
