/*
 * Holder that shows nothing: setup never assigns holder, so bindIfReady always skips the empty
 * bind.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.view.ViewGroup;

/**
 * 空布局
 */
public final class EmptyDetailHolder extends AbstractDetailHolder<DetailHolder> {

    public EmptyDetailHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public final void setup(ViewGroup parent) {
    }

    @Override
    public final void bind(Object record) {
    }

}
