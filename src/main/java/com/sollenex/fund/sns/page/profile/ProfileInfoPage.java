/*
 * Shows a user's avatar, name, verification note and description, all taken from a User parcel
 * passed in the page arguments under key_user. Sections whose text is empty are hidden instead of
 * shown blank.
 */
package com.sollenex.fund.sns.page.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.business.community.model.User;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.sns.R;

/**
 * 用户简介
 */
@DJRouteNode(desc = "个人简介页", path = "/profile/info", pageId = 90)
public class ProfileInfoPage extends ExFunctionPage {

    /**
     * These containers are hidden when their text is empty, unlike the text views inside them,
     * which only receive text.
     */
    private View verifiedLayout, descLayout;
    private SimpleDraweeView avatarView;
    private TextView nameView, verifiedView, descView;

    public ProfileInfoPage(WindowController windowController, Bundle params) {
        super(windowController, params);
    }

    @Override
    public final int getPageId() {
        return 90;
    }


    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("个人简介");
    }


    @Override
    public final View createView() {
        View root = ViewInflater.inflate(R.layout.page_profile_info, null, false);

        verifiedLayout = root.findViewById(R.id.vg_verified);
        descLayout = root.findViewById(R.id.vg_desc);
        avatarView = root.findViewById(R.id.avatar);
        nameView = root.findViewById(R.id.name);
        verifiedView = root.findViewById(R.id.tv_verified);
        descView = root.findViewById(R.id.tv_desc);

        // Without a user there is nothing to show, so the page navigates back and still returns
        // the unfilled root, since createView must return a view.
        User user = arguments.getParcelable("key_user");
        if (user == null) {
            windowController.goBackDefault();
            return root;
        }

        avatarView.setImageURI( user.getProfileLargeImageUrl());
        nameView.setText(user.getScreenName());
        // An empty verified description hides the whole verified row, label included; otherwise
        // only the text is set and the row keeps its layout visibility.
        if (TextUtils.isEmpty(user.getVerifiedDescription())) {
            verifiedLayout.setVisibility(View.GONE);
        }
        else {
            verifiedView.setText(user.getVerifiedDescription());
        }
        if (TextUtils.isEmpty(user.getDescription())) {
            descLayout.setVisibility(View.GONE);
        }
        else {
            descView.setText(user.getDescription());
        }

        return root;
    }
}
