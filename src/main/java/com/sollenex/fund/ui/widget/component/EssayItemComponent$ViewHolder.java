/*
 * Holds the views of one essay row: the title, the content and their text container, a status
 * label, the author line, a single-picture view, and a three-picture strip inside mImageContainer.
 * ButterKnife fills the fields in the constructor, and bindViewHolder switches their visibility to
 * choose one of several arrangements for the same row.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class EssayItemComponent$ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.only_one)
        SimpleDraweeView mOnlyOnePic;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.status)
        TextView mStatus;
        @BindView(R.id.items_container)
        LinearLayout mImageContainer;
        @BindView(R.id.image_three)
        SimpleDraweeView mImageThree;
        @BindView(R.id.image_two)
        SimpleDraweeView mImageTwo;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.text_container)
        LinearLayout mTextContainer;
        @BindView(R.id.content) TextView mContent;
        @BindView(R.id.image_one)
        SimpleDraweeView mImageOne;

        public EssayItemComponent$ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
