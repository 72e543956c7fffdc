/*
 * Header card at the top of a plan detail page. Both constructors inflate the layout into the card
 * itself, look up its child views, and stack them vertically. The page then sets the header image
 * from a URL and a short HTML text. With no URL, the image is hidden but keeps a fixed height, so
 * the space it takes is kept. An empty text hides the whole text row.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.djbasiclib.utils.BitmapUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.GroupPageContract;

public class PlanDetailHeaderCard extends LinearLayout {

    public GroupPageContract.PageHost callback;
    protected SimpleDraweeView headerImage;
    protected ImageView dotImage;
    protected TextView monoContent;
    protected RelativeLayout monoLayout;

    public PlanDetailHeaderCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public PlanDetailHeaderCard(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Inflation has to come before bindViews, because the lookups search the children this call
     * adds.
     */
    private void inflateLayout() {
        ViewInflater.inflate(R.layout.layout_plan_detail_header, this);
        bindViews(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public final SimpleDraweeView getHeaderImage() {
        return headerImage;
    }

    public final void setHeaderImageUrl(String headerImageUrl) {
        if (!TextUtils.isEmpty(headerImageUrl)) {
            // The URL is first rewritten by BitmapUtils for the app's display width, so the
            // fetched image matches the screen width.
            headerImage.setImageURI(
                    Uri.parse(BitmapUtils.toSizedImageUrl(
                            headerImageUrl,
                            FundUiUtils.getAppDisplayWidth(getContext())
                    ))
            );
        } else {
            // INVISIBLE rather than GONE keeps the view in the layout, so the height set below
            // still reserves space: 48dp converted to pixels plus the status bar height.
            headerImage.setVisibility(INVISIBLE);
            LinearLayout.LayoutParams layoutParams =
                    (LayoutParams) headerImage.getLayoutParams();
            layoutParams.height = ResourceHelper.dpToPx(48) + FundUiUtils.getStatusBarHeight();
            headerImage.setLayoutParams(layoutParams);
        }
    }

    public final void setMonoText(String monoText) {
        if (TextUtils.isEmpty(monoText)) {
            // The whole row is hidden, not just the text, so no empty box is left behind.
            monoLayout.setVisibility(GONE);
        } else {
            // Html.fromHtml turns markup in the text into styled spans before display.
            monoContent.setText(Html.fromHtml(monoText));
        }
    }

    private void bindViews(View view) {
        headerImage = view.findViewById(R.id.sdv_header);
        dotImage = view.findViewById(R.id.iv_dot);
        monoContent = view.findViewById(R.id.tv_mono_content);
        monoLayout = view.findViewById(R.id.rl_mono);
    }
}
