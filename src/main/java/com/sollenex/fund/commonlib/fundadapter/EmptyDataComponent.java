/*
 * Row component for an empty-data view: it inflates a fixed layout, binds nothing, and reports the
 * fixed type 9998, the same number FundBaseAdapter.getItemViewType returns for an empty data list.
 */
package com.sollenex.fund.commonlib.fundadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;

public final class EmptyDataComponent extends AdapterComponent {
    
    public EmptyDataComponent() {
        super(DataTypeMarker.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dj_component_empty_data_view, viewGroup, false));
    }

    @Override
    public final int getItemType() {
        return 9998;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object emptyTypeMarker) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Serves as this component's data class, which the adapter lookup matches by exact class.
     */
    public static class DataTypeMarker {
    }
}
