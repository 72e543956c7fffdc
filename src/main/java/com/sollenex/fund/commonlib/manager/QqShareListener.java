package com.sollenex.fund.commonlib.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Share sheet: QQ.
 */
public final class QqShareListener implements View.OnClickListener {
    final ShareHelper shareHelper;
    final Dialog dialog;
    final Activity activity;
    final ShareHelper.ShareContent content;

    public QqShareListener(ShareHelper shareHelper, Dialog dialog, Activity activity, ShareHelper.ShareContent content) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed first. No result listener is passed.
        dialog.dismiss();
        // false sends to a QQ chat, not QZone.
        shareHelper.shareToQQ(activity, content, false, null);
    }
}
