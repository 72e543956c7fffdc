/*
 * Base for one kind of list row: it ties a data class to creating and binding that row's view
 * holder, and supplies the view type the adapter dispatches on.
 */
package com.sollenex.fund.commonlib.fundadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdapterComponent<V extends RecyclerView.ViewHolder, M> {

    public Class dataClass;

    public AdapterComponent(Class cls) {
        this.dataClass = cls;
    }

    /**
     * Returns the runtime class's hash, so every instance of one subclass shares a type unless the
     * subclass overrides this, as both empty components do.
     */
    public int getItemType() {
        return getClass().hashCode();
    }

    public abstract V createViewHolder(ViewGroup viewGroup);

    public abstract void bindViewHolder(V v, M m);
}
