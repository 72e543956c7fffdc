/*
 * Holds the title and count text views of a comment section header; ButterKnife fills both from
 * the row layout when the holder is built.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

public class CommentTitleComponent$ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.title)
        TextView title;

        public CommentTitleComponent$ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
