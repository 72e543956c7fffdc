package com.sollenex.fund.commonlib.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Share sheet: WeChat chat.
 */
public final class WeChatShareListener implements View.OnClickListener {
    final ShareHelper shareHelper;
    final Dialog dialog;
    final IWXAPI api;
    final Activity activity;
    final ShareHelper.ShareContent content;

    public WeChatShareListener(ShareHelper shareHelper, Dialog dialog, IWXAPI api, Activity activity, ShareHelper.ShareContent content) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
        this.api = api;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before the share starts.
        dialog.dismiss();
        shareHelper.shareToWeChat(activity, content, false, null);
    }
}
