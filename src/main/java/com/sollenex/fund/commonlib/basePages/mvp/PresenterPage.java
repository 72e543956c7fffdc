/*
 * Variant of MVPPage in which the presenter owns its lifecycle. The factory receives the window
 * controller, the page is handed over through attachView, and teardown is passed on to the
 * presenter.
 */
package com.sollenex.fund.commonlib.basePages.mvp;

import android.os.Bundle;

import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

public abstract class PresenterPage<P extends Presenter, V extends View> extends ExFunctionPage{
    public P presenter;

    public PresenterPage(WindowController windowController, Bundle extras) {
        super(windowController, extras);
        presenter = createPresenter(windowController);
        if(presenter!=null){
            presenter.attachView((V) this);
        }
    }

    protected abstract P createPresenter(WindowController windowController);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.onDestroy();
        }
    }
}
