/*
 * Gives a presenter a view field that its page fills in and later clears.
 */
package com.sollenex.fund.commonlib.basePages.mvp;

public abstract class BasePresenter<V extends View> {

    public V view;

    public final V getView() {
        if(view!=null){
            return view;
        }
        return null;
    }
}
