/*
 * Holds the image and title views of a topic banner, bound by ButterKnife from the item view. The
 * fields are public, unlike the other holders.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class TopicComponent$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img)
    public SimpleDraweeView img;
    @BindView(R.id.title_tv)
    public TextView title;

    public TopicComponent$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
