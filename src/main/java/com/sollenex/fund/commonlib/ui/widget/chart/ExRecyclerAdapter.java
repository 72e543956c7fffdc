/*
 * Abstract RecyclerView adapter base, generic over a holder type, that adds nested header and
 * footer ViewHolder types and no adapter methods of its own.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ExRecyclerAdapter <T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        protected HeaderViewHolder() {
            super(null);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        protected FooterViewHolder() {
            super(null);
        }
    }

}
