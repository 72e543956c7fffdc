/*
 * Holds the name, value and container views for the two index entries shown side by side in one
 * market row; ButterKnife.bind fills them when the holder is built.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

public class QuotecComponent$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name1)
    TextView mName1;
    @BindView(R.id.value1)
    TextView mValue1;
    @BindView(R.id.item1)
    LinearLayout mItem1;
    @BindView(R.id.name2)
    TextView mName2;
    @BindView(R.id.value2)
    TextView mValue2;
    @BindView(R.id.item2)
    LinearLayout mItem2;

    public QuotecComponent$ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
