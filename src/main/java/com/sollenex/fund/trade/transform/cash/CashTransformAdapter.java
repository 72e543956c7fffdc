/*
 * Feeds a RecyclerView with fund details. The first row is inflated from a header layout and the
 * rest from an item layout, but every row binds name, code, seven-day yield and gain the same way.
 * Tapping a row's transform view reports that row's FundDetail to the listener given at
 * construction. The owning page fills details directly and calls notifyDataSetChanged.
 */
package com.sollenex.fund.trade.transform.cash;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

public class CashTransformAdapter extends RecyclerView.Adapter {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    final int viewTypeHeader = 1;
    final int viewTypeItem = 2;

    /**
     * Package-visible so the list page can replace its contents; the item count is its size, with
     * no extra row for the header.
     */
    List<FundDetail> details;
    OnDetailClickListener clickListener;
    public CashTransformAdapter (OnDetailClickListener clickListener) {
        this.details = new ArrayList<>();
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only the two view types returned by getItemViewType are handled here.
        if (viewType == viewTypeHeader) {
            View rootView = ViewInflater.inflate(R.layout.cash_transform_header_item, parent, false);
            viewHolder = new ViewHolder(rootView);
        } else if (viewType == viewTypeItem) {
            View rootView = ViewInflater.inflate(R.layout.cash_transform_item, parent, false);
            viewHolder = new ViewHolder(rootView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final FundDetail detail = this.details.get(position);
        ((TextView) viewHolder.itemView.findViewById(R.id.name)).setText(detail.fd_name);
        ((TextView) viewHolder.itemView.findViewById(R.id.code)).setText(detail.fd_code);
        // For an annual_yield7d of "2.35" the text is "+2.35%". The percent sign sits at index 5,
        // so the span covers [5, 6) and only that sign is drawn at the 12 size.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("+" + detail.fund_derived.annual_yield7d + "%");
        spannableString.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12)), spannableString.toString().indexOf("%"), spannableString.toString().indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) viewHolder.itemView.findViewById(R.id.yeild)).setText(spannableString);
        ((TextView) viewHolder.itemView.findViewById(R.id.day_yeild)).setText(detail.fund_derived.annual_gain);
        // detail is final so the click listener captures this row's own fund; the null check lets
        // the adapter work without a listener.
        viewHolder.itemView.findViewById(R.id.transform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CashTransformAdapter.this.clickListener != null) {
                    clickListener.onDetailClick(detail);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header row, yet it still shows details.get(0).
        if (position == 0) {
            return viewTypeHeader;
        }
        return viewTypeItem;
    }

    public interface OnDetailClickListener {
        void onDetailClick(FundDetail detail);
    }
}
