/*
 * Defines the two sides of the fixed-income detail screen: the view shows a FixedincomeModel and
 * sets the buy button, and the presenter reads the arguments, loads data, submits orders and
 * shares.
 */
package com.sollenex.fund.quoation.detail.licai;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.FixedincomeModel;

public interface FixedincomeContract {
    interface FixedincomeView extends View {

        void showDetail(FixedincomeModel model);

        void setBottomButton(boolean enable ,String buttonString,String tip);

        /**
         * Gives the presenter a context for its cache lookups.
         */
        Context getContext();
    }

    abstract class  Presenter extends BasePresenter<FixedincomeContract.FixedincomeView> {
        abstract void readArguments(Bundle bundle);

        abstract void loadData();

        abstract void submitOrder(WindowController windowController);

        abstract void share(Activity activity);
    }
}
