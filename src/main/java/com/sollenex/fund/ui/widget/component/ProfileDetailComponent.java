/*
 * Binds the profile header from a ProfileDetailItem: a verify badge, a description and three
 * counters. Listeners pass ProfileEvent objects to EventBus when the badge or description is
 * tapped. The divider and top area are visible if either the badge or the description is present.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;

/**
 * 用户资料头部：认证徽章、简介与三项数字
 */
public final class ProfileDetailComponent extends ClickableComponent<ProfileDetailComponent$ViewHolder, ProfileDetailItem> {

    public ProfileDetailComponent() {
        super(ProfileDetailItem.class);
    }

    @Override
    public ProfileDetailComponent$ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_profile_detail, parent, false);
        return new ProfileDetailComponent$ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ProfileDetailComponent$ViewHolder viewHolder, ProfileDetailItem model) {
        // The badge needs both verified and a nonzero icon resource; 0 is never a valid Android
        // resource id, so a verified item with icon 0 still takes the no-badge branch.
        if (model.verified && model.verifyIconRes != 0) {
            viewHolder.verify.setVisibility(View.VISIBLE);
            viewHolder.verifyIcon.setImageResource(model.verifyIconRes);
            viewHolder.verifyLine.setVisibility(View.VISIBLE);
            viewHolder.topContainer.setVisibility(View.VISIBLE);
        }else {
            viewHolder.verify.setVisibility(View.GONE);
            // Without a badge, the divider and top area only make sense alongside a description;
            // in the badge branch they are always shown.
            if(TextUtils.isEmpty(model.description)){
                viewHolder.verifyLine.setVisibility(View.GONE);
                viewHolder.topContainer.setVisibility(View.GONE);
            }else {
                viewHolder.verifyLine.setVisibility(View.VISIBLE);
                viewHolder.topContainer.setVisibility(View.VISIBLE);
            }
        }
        // Description text is set only when it is non-empty.
        if(TextUtils.isEmpty(model.description)){
            viewHolder.vgDesc.setVisibility(View.GONE);
        }else {
            viewHolder.vgDesc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(model.description);
        }
        // Counters print as plain decimals with no grouping; for example, 12500 shows as "12500".
        viewHolder.num0.setText(Integer.toString(model.num0));
        viewHolder.num1.setText(Integer.toString(model.num1));
        viewHolder.num2.setText(Integer.toString(model.num2));

        // Listeners are created again on each bind.
        viewHolder.verify.setOnClickListener(new ProfileDetailComponent$1(this));
        viewHolder.vgDesc.setOnClickListener(new ProfileDetailComponent$2(this));
    }

}
