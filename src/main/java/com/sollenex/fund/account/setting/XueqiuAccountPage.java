/*
 * Shows the signed-in community user's account: screen name, avatar and profile description, plus
 * a link to the profile web page and a logout button. The screen name comes from AccountManager in
 * the constructor, while the avatar and description are loaded through CommunityApi on first show.
 * Logout asks for confirmation, then calls AccountManager.logout and closes the page 200 ms later.
 */
package com.sollenex.fund.account.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.model.User;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

@DJRouteNode(path = "/xueqiu/account", pageId = 86, desc = "社区账户个人设置页")
public class XueqiuAccountPage extends FunctionPage {
    View rootView;
    TextView nameText;
    SimpleDraweeView headerIcon;
    TextView xueqiuUserText;

    public XueqiuAccountPage(WindowController controller, Bundle bundle) {
        super(controller, bundle);
        rootView = ViewInflater.inflate(R.layout.xueqiu_account_page, null);
        nameText = (TextView) rootView.findViewById(R.id.name);
        headerIcon = (SimpleDraweeView) rootView.findViewById(R.id.header_icon);
        xueqiuUserText = (TextView) rootView.findViewById(R.id.xueqiu_user_string);

        rootView.findViewById(R.id.user_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile URL is built from the current user id, converted to a string at
                // click time, so it follows whichever user is signed in when the row is tapped.
                UrlRouter.getInstance().openWebUrl(windowController, FundUrlUtils.buildProfileUrl(String.valueOf(AccountManager.getInstance().getUserId())));
            }
        });
        rootView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setMessage("是否确定退出登录？");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before logging out. Going back is posted 200 ms
                        // later on the UI thread's looper rather than called directly, so it runs
                        // after this click handler returns.
                        dialogInterface.dismiss();
                        AccountManager.getInstance().logout();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                windowController.goBackDefault();
                            }
                        }, 200);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Set once at construction and not refreshed afterwards.
        nameText.setText(AccountManager.getInstance().getScreenName());
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        CommunityApi.getInstance();
        // The request uses the user id at the moment of first show. On success, the avatar loads
        // from the original-size profile image URL and the description fills the text view. On
        // error, both views keep whatever the layout shows by default.
        CommunityApi.getUser(AccountManager.getInstance().getUserId(), new Callback<User>() {
            @Override
            public void onSuccess(User result) {
                headerIcon.setImageURI(result.getProfileOriginImageUrl());
                xueqiuUserText.setText(result.getDescription());
            }

            @Override
            public void onError(FoundationException error) {

            }
        });
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("我的帐号");
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 86;
    }
}
