/*
 * Base page that builds its presenter during construction and links the two both ways. The page
 * holds the presenter, and the presenter's view field points back at the page until onDestroy
 * clears it.
 */
package com.sollenex.fund.commonlib.basePages.mvp;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * 配合presenter使用
 */
@Keep
public abstract class MVPPage<P extends BasePresenter,V extends View> extends ExFunctionPage{

    public P presenter;

    @Keep
    public MVPPage(WindowController windowController, Bundle extras) {
        super(windowController, extras);
        // createPresenter runs before the subclass constructor body and field initialisers, so it
        // must not rely on subclass fields. The cast below is unchecked, so the subclass itself
        // must implement V.
        presenter = createPresenter();
        if(presenter!=null){
            presenter.view = (V)this;
        }
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null && presenter.getView()!=null){
            presenter.view = null;
        }
    }
}
