/*
 * Applies a follow-status response to a FundDetailToolbar's follow icon, label and Boolean tag,
 * with both labels supplied by the caller.
 */
package com.sollenex.fund.quoation.detail.widget;

import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.quoation.R;

public final class LikeStatusSubscriber extends ApiSubscriber {
    final FundDetailToolbar toolbar;
    final String likedText;
    final String unlikedText;

    public LikeStatusSubscriber(FundDetailToolbar toolbar, String likedText, String unlikedText) {
        super();
        this.toolbar = toolbar;
        this.likedText = likedText;
        this.unlikedText = unlikedText;
    }

    @Override
    public void onNext(Object data) {
        JsonObject response = (JsonObject) data;
        // A response without the toolbar's fundCode key leaves it unchanged; status 0 means
        // followed, so the tag becomes true and the followed icon and likedText are shown.
        if (response.has(toolbar.fundCode)) {
            int likeStatus = response.get(toolbar.fundCode).getAsInt();
            toolbar.likeIcon.setTag(likeStatus == 0);
            if (likeStatus == 0) {
                toolbar.likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_followed));
                toolbar.likeText.setText(likedText);
            } else {
                toolbar.likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_follow));
                toolbar.likeText.setText(unlikedText);
            }
        }
    }
}
