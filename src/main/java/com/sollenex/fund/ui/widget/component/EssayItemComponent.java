/*
 * Adapter component that binds an EssayData item to an essay row and links the whole row to the
 * essay's page. bindViewHolder first picks an arrangement from whether a title exists and how many
 * images there are. It then sets the status label and the author line, and finally attaches the
 * url through bindUrl. Because holders are reused, each branch sets the visibility of the content
 * and of every image view itself instead of relying on the layout's defaults.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.android.common.util.StringUtils;
import com.sollenex.fund.navigation.FundNavigator;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public final class EssayItemComponent extends ClickableComponent {

    public EssayItemComponent() {
        super(EssayData.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(2131361958, parent, false);
        return new EssayItemComponent$ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        EssayItemComponent$ViewHolder viewHolder = (EssayItemComponent$ViewHolder) holder;
        EssayData data = (EssayData) obj;
        // Without a title, the content becomes the main text, with its own color and size, up to
        // three lines, and at most one picture.
        if (TextUtils.isEmpty(data.title)) {
            viewHolder.mTitle.setVisibility(View.GONE);
            viewHolder.mContent.setTextColor(ResourceHelper.getColor(2131034276));
            viewHolder.mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ResourceHelper.getDimension(2131099774));
            viewHolder.mContent.setMaxLines(3);

            // Any number of images, even three or more, shows only the first one here; the
            // three-picture strip appears only when there is a title.
            if (data.images.size() > 0) {
                viewHolder.mImageContainer.setVisibility(View.GONE);
                viewHolder.mOnlyOnePic.setVisibility(View.VISIBLE);
                viewHolder.mOnlyOnePic.a(data.images.get(0));
            } else {
                viewHolder.mImageContainer.setVisibility(View.GONE);
                viewHolder.mOnlyOnePic.setVisibility(View.GONE);
            }
            if (StringUtils.isBlank(data.content)) {
                viewHolder.mContent.setVisibility(View.GONE);
            } else {
                viewHolder.mContent.setVisibility(View.VISIBLE);
            }
            // setText runs even when mContent is hidden, so the previous row's text is replaced
            // either way.
            viewHolder.mContent.setText(Html.fromHtml(data.content));
            viewHolder.mTitle.requestLayout();
            viewHolder.mTextContainer.setMinimumHeight(ResourceHelper.getDimensionPixelSize(2131099766));
        } else {
            // With a title present, the content shrinks to one line in a different color and size
            // beneath it.
            viewHolder.mTitle.setVisibility(View.VISIBLE);
            viewHolder.mTitle.setText(data.title);
            viewHolder.mContent.setTextColor(ResourceHelper.getColor(2131034278));
            viewHolder.mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ResourceHelper.getDimension(2131099773));
            viewHolder.mContent.setMaxLines(1);
            viewHolder.mTitle.requestLayout();
            viewHolder.mTextContainer.setMinimumHeight(ResourceHelper.getDimensionPixelSize(2131099766));
            if (data.images.size() > 0) {
                // With three or more images, the first three fill the strip, the content is hidden
                // and the text container takes another minimum height; a fourth image and later
                // ones are ignored. With one or two images, only the first is shown.
                if (data.images.size() >= 3) {
                    viewHolder.mTextContainer.setMinimumHeight(ResourceHelper.getDimensionPixelSize(2131099744));
                    viewHolder.mContent.setVisibility(View.GONE);
                    viewHolder.mOnlyOnePic.setVisibility(View.GONE);
                    viewHolder.mImageContainer.setVisibility(View.VISIBLE);
                    viewHolder.mImageOne.a(data.images.get(0));
                    viewHolder.mImageTwo.a(data.images.get(1));
                    viewHolder.mImageThree.a(data.images.get(2));
                } else {
                    viewHolder.mImageContainer.setVisibility(View.GONE);
                    viewHolder.mOnlyOnePic.setVisibility(View.VISIBLE);
                    viewHolder.mOnlyOnePic.a(data.images.get(0));

                    if (StringUtils.isBlank(data.content)) {
                        viewHolder.mContent.setVisibility(View.GONE);
                    } else {
                        viewHolder.mContent.setVisibility(View.VISIBLE);
                    }
                    viewHolder.mContent.setText(Html.fromHtml(data.content));
                }
            } else {
                viewHolder.mImageContainer.setVisibility(View.GONE);
                viewHolder.mOnlyOnePic.setVisibility(View.GONE);

                if (StringUtils.isBlank(data.content)) {
                    viewHolder.mContent.setVisibility(View.GONE);
                } else {
                    viewHolder.mContent.setVisibility(View.VISIBLE);
                }
                viewHolder.mContent.setText(Html.fromHtml(data.content));
            }
        }

        // An empty or null status hides the label instead of showing a blank one.
        if (TextUtils.isEmpty(data.status)) {
            viewHolder.mStatus.setVisibility(View.GONE);
        } else {
            viewHolder.mStatus.setVisibility(View.VISIBLE);
            viewHolder.mStatus.setText(data.status);
        }
        // For example, author "A", label "Fund" and commentCount 4 give "A • Fund • 4评论". A blank
        // label drops the middle part, and a count of 0 drops the last part, so both together
        // leave just "A".
        viewHolder.mName.setText(new StringBuilder().append(data.author).append(StringUtils.isBlank(data.label) ? "" : " • " + data.label).append(data.commentCount > 0 ? String.format(" • %s评论", Integer.toString(data.commentCount)) : "").toString());

        // The essay id becomes the link target for the whole row, and 10210 is passed to bindUrl
        // unchanged.
        String url = FundNavigator.getEssayUrl(Long.toString(data.id));
        bindUrl(viewHolder.itemView, url, 10210);
    }
}
