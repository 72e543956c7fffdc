/*
 * Base for detail holders. The constructor passes the parent straight to setup, which runs before
 * any subclass field initializers. bindIfReady forwards a record to bind only once holder is
 * non-null.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.view.ViewGroup;

import com.sollenex.fund.commonlib.fundwindow.WindowController;

public abstract class AbstractDetailHolder<V extends DetailHolder> {
    public WindowController windowController;
    protected V holder;

    public AbstractDetailHolder(ViewGroup parent) {
        setup(parent);
    }

    public abstract void setup(ViewGroup parent);

    public abstract void bind(Object record);

    public final void bindIfReady(Object record) {
        if (holder != null) {
            bind(record);
        }
    }
}
