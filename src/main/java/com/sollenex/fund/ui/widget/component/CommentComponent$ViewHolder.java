/*
 * Holds the views of one comment row, so bindViewHolder can fill them without searching the view
 * tree again. The fields are package-private because ButterKnife writes them from the binding
 * class, which assigns each one from the inflated layout by its id.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class CommentComponent$ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_comment)
        ImageView commentIcon;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.iv_like)
        ImageView likeIcon;
        @BindView(R.id.tv_comment_vg)
        LinearLayout vgComment;
        @BindView(R.id.vg_like)
        LinearLayout vgLike;
        @BindView(R.id.user)
        RelativeLayout user;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.time) TextView time;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.avatar)
        SimpleDraweeView avatar;

        public CommentComponent$ViewHolder(View view) {
            super(view);
            // This runs after super(view) has stored the row, and it fills every @BindView field;
            // a required view missing from the layout fails here, when the holder is built, rather
            // than later during binding.
            ButterKnife.bind(this, view);
        }
    }
