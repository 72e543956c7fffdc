/*
 * Placeholder row component that FundBaseAdapter registers on construction: it inflates a fixed
 * layout through ViewInflater, binds nothing, and answers type 9999, which the adapter also
 * assigns to items that no component claims.
 */
package com.sollenex.fund.commonlib.fundadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.R;

public final class FundEmptyComponent extends AdapterComponent {
    
    public FundEmptyComponent() {
        super(EmptyTypeMarker.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(ViewInflater.inflate(R.layout.empty_component_view, viewGroup, false));
    }

    @Override
    public final int getItemType() {
        return 9999;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object emptyTypeMarker) {
    }

    /**
     * Data class key: adding an item of this exact class to the adapter shows the placeholder row.
     */
    public static class EmptyTypeMarker {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
