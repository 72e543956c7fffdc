/*
 * Pairs the customer-level view, which displays a UserLevel and supplies a Context, with an
 * abstract presenter whose single job is loading that level.
 */
package com.sollenex.fund.account.level;

import android.content.Context;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.model.UserLevel;

public interface UserLevelContract {

    interface UserLevelView extends View {
        void showLevel(UserLevel level);

        Context getContext();
    }

    abstract class UserLevelPresenter extends BasePresenter<UserLevelView> {
        abstract void loadLevel();
    }
}
