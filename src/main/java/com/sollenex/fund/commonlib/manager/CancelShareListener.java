package com.sollenex.fund.commonlib.manager;

import android.app.Dialog;
import android.view.View;

/**
 * Share sheet: cancel, only closes the sheet.
 */
public final class CancelShareListener implements View.OnClickListener {
    final ShareHelper shareHelper;
    final Dialog dialog;

    public CancelShareListener(ShareHelper shareHelper, Dialog dialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; no share is started and no result listener is told.
        dialog.dismiss();
    }
}
