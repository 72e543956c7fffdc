/*
 * Passes each item to a registered AdapterComponent. The view type of a position comes from the
 * component whose dataClass equals the item's exact runtime class. onCreateViewHolder then picks
 * the component with that item type, and binding looks the component up again by class. Components
 * must be added before items are shown.
 */
package com.sollenex.fund.sns.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;

import java.util.ArrayList;
import java.util.List;

public class SNSAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Searched in insertion order, so the first component that matches a class or type is used.
     */
    private List<AdapterComponent> adapters = new ArrayList();
    List<Object> items = new ArrayList();

    public final void addAdapter(AdapterComponent adapterComponent)
    {
        adapters.add(adapterComponent);
    }

    public final void setItems(List<Object> list)
    {
        // Copies the element references, so later changes to the caller's list do not reach the
        // adapter; every row is redrawn.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        for (AdapterComponent adapter : adapters) {
            if (adapter.getItemType() == i) {
                return adapter.createViewHolder(viewGroup);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        Object obj = items.get(i);
        findAdapter(obj).bindViewHolder(viewHolder, obj);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list)
    {
        Object obj = items.get(i);
        // The payload list is ignored, so a partial update rebinds the whole item.
        findAdapter(obj).bindViewHolder(viewHolder, obj);
    }

    @NonNull
    private AdapterComponent findAdapter(Object obj)
    {
        for (AdapterComponent adapterComponent : adapters) {
            Class cls = adapterComponent.dataClass;
            // Exact class equality: a subclass of dataClass does not match, and findAdapter then
            // returns null.
            if (obj.getClass().equals(cls)) {
                return adapterComponent;
            }
        }
        return null;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int i)
    {
        // The view type returned here is the key onCreateViewHolder matches against getItemType.
        return findAdapter(items.get(i)).getItemType();
    }
}
