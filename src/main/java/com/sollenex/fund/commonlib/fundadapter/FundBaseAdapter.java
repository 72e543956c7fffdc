/*
 * RecyclerView adapter that hands each item to a registered AdapterComponent. A position's view
 * type comes from the first component whose data class equals the item's exact class.
 * onCreateViewHolder maps that type back to a component, and binding looks the component up again
 * from the item. Type 9999 belongs to the empty component registered in the constructor, and it is
 * also given to items that no component claims.
 */
package com.sollenex.fund.commonlib.fundadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FundBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private List<AdapterComponent> componentList = new ArrayList<>();
    private List<Object> dataList = new ArrayList<>();
    /**
     * Added first by the constructor, so it is checked before any component registered later.
     */
    AdapterComponent emptyComponent = new FundEmptyComponent();

    public FundBaseAdapter() {
        addComponent(emptyComponent);
    }

    public final void addComponent(AdapterComponent adapterComponent) {
        componentList.add(adapterComponent);
    }

    private void replaceData(List<Object> list) {
        dataList.clear();
        // Copies the elements, so later edits to the caller's list do not reach the adapter until
        // setItems is called again.
        dataList.addAll(list);
    }

    public final void setItems(List<Object> list) {
        replaceData(list);
        notifyDataSetChanged();
    }

    public final Object getItem(int position) {
        return dataList.get(position);
    }

    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Iterator<AdapterComponent> it = componentList.iterator();
        // 9999 is answered directly by the empty component without scanning; any other type goes
        // to the first component reporting it, or null if none does.
        if (i == 9999 && emptyComponent != null) {
            return emptyComponent.createViewHolder(viewGroup);
        }
        while (it.hasNext()) {
            AdapterComponent next = it.next();
            if (next.getItemType() == i) {
                return next.createViewHolder(viewGroup);
            }
        }
        return null;
    }

    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object obj = dataList.get(i);
        AdapterComponent findComponent = findComponent(obj);
        if (viewHolder != null) {
            findComponent.bindViewHolder(viewHolder, obj);
        }
    }

    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        Object obj = this.dataList.get(position);
        if (obj == null)
            Logger2.log("fix bug 1：" + String.valueOf(position));
        AdapterComponent findComponent = findComponent(obj);
        // When no component matches, binding is skipped and the row keeps its unbound placeholder
        // view.
        if (findComponent != null) {
            findComponent.bindViewHolder(viewHolder, obj);
        }
    }

    // Picks the component whose data class is exactly the item's class
    @NonNull
    private AdapterComponent findComponent(Object obj) {
        for (AdapterComponent next : componentList) {
            // Instances of a subclass of dataClass do not match, and ties go to the earliest
            // registered component.
            if (obj.getClass().equals(next.dataClass)) {
                return next;
            }
        }
        return null;
    }

    
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    
    @Override
    public int getItemViewType(int i) {
        if (dataList.size() <= 0) {
            return 9998;
        }
        if (i >= dataList.size()) {
            return -1;
        }
        Object obj = dataList.get(i);
        if (obj == null) {
            Logger2.d("fix bug 3："+ i);
        }
        AdapterComponent findComponent = findComponent(obj);
        if (findComponent == null) {
            Logger2.d("fix bug 3："+i);
            // Unclaimed items get the empty component's type; for example, an item of an
            // unregistered class is shown with the placeholder layout.
            return 9999;
        }
        return findComponent.getItemType();
    }
}
