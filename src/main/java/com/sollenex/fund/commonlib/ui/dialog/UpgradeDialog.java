package com.sollenex.fund.commonlib.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells about a new app version: its number and features, with a button that opens the download
 * url. The close listener runs when the dialog goes away.
 */
public class UpgradeDialog extends AlertDialog {

    public interface OnCloseListener {
        void onClose();
    }

    public UpgradeDialog(final Context context, String version, String feature, final String upgradeUrl,
                         final OnCloseListener closeListener) {
        super(context);
        setTitle("发现新版本 " + (version == null ? "" : version));
        setMessage(feature);
        setButton(BUTTON_POSITIVE, "立即升级", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (upgradeUrl != null) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }
}
