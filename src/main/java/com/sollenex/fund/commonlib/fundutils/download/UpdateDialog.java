/*
 * Shows an update prompt built from a fixed layout. Its submit button either opens a market
 * search, for channels whose service value starts with "google", or passes downloadUrl to
 * UpdateChecker to fetch the APK and then closes the dialog.
 */
package com.sollenex.fund.commonlib.fundutils.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.fundutils.ApkChannelUtils;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;

public final class UpdateDialog extends BaseActivityDialog {
    /**
     * Read only when submit is tapped, so it must be set before then; if null or empty, tapping
     * just dismisses the dialog.
     */
    String downloadUrl;
    TextView versionView;
    TextView contentView;
    private TextView submitView;
    private SimpleDraweeView iconView;


    public UpdateDialog(Activity context) {
        super(context, R.style.NoBgDialogStyle);
        setContentView(R.layout.dialog_update);
        versionView = findViewById(R.id.tv_version);
        contentView = findViewById(R.id.tv_content);
        submitView = findViewById(R.id.btn_submit);
        iconView = findViewById(R.id.iv_header);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market branch returns early and skips dismiss, so the dialog stays open
                // after the store search opens.
                if (ApkChannelUtils.getFundServiceValue().startsWith("google")) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=" + "橙子理财"));
                    getContext().startActivity(intent);
                    return;
                } else {
                    // The download and toast run only for a non-empty URL; dismiss runs either
                    // way.
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        UpdateChecker.getInstance(getContext()).downloadApk(getContext(), downloadUrl);
                        Toast.makeText(getContext(), "正在开始下载", Toast.LENGTH_SHORT).show();
                    }
                }
                UpdateDialog.this.dismiss();
            }
        });

    }


}
