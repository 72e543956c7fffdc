/*
 * Presents an upgrade prompt for a given version, with its name, feature text, a close icon and an
 * upgrade button. The close icon notifies the optional UpgradeCloseListener and then dismisses.
 * The upgrade button hands the URL to whatever activity handles ACTION_VIEW and leaves the dialog
 * open. Showing the dialog records in UserPrefs that this version's prompt was displayed, and
 * dismiss follows dimBackground in show with restoreAlpha.
 */
package com.sollenex.fund.commonlib.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;

/**
 * 发现新版本弹窗
 *
 */
public final class NewVersionDialog extends BaseActivityDialog {

    protected ImageView headerImage;
    protected ImageView closeImage;
    protected TextView versionText;
    protected TextView featureTitleView;
    protected TextView featureText;
    protected Button upgradeButton;
    protected LinearLayout rootLayout;
    private String versionName;
    private String featureTitle;
    private String upgradeUrl;

    // 关闭时的回调
    UpgradeCloseListener closeListener;
    public interface UpgradeCloseListener {

        void onClose();
    }

    public NewVersionDialog(Activity activity,String versionName, String featureTitle, String upgradeUrl, UpgradeCloseListener closeListener) {
        super(activity, R.style.NoBgDialogStyle);
        this.versionName = versionName;
        this.closeListener = closeListener;
        this.featureTitle = featureTitle;
        this.upgradeUrl = upgradeUrl;
        setContentView(R.layout.dialog_new_version);
        headerImage = findViewById(R.id.iv_header);
        closeImage = findViewById(R.id.iv_close);
        versionText = findViewById(R.id.tv_version_code);
        featureTitleView = findViewById(R.id.tv_feature_title);
        featureText = findViewById(R.id.tv_feature_content);
        upgradeButton = findViewById(R.id.btn_upgrade);
        rootLayout = findViewById(R.id.ll_root);
        // An empty or null title or version name leaves the layout's own text in place.
        if (!FundStringUtil.isEmpty(this.featureTitle)) {
            featureText.setText(this.featureTitle);
        }
        if (!FundStringUtil.isEmpty(this.versionName)) {
            versionText.setText(this.versionName);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; when present it runs before dismiss, so it sees the
                // dialog still showing.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is parsed as given and sent to the system as a view intent; the dialog
                // is not dismissed here.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(upgradeUrl);
                intent.setData(uri);
                NewVersionDialog.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        dimBackground();
        // 标记该版本已经显示过弹窗
        UserPrefs userPrefs = UserPrefs.getInstance();
        // The key embeds the version name, so each version is marked separately: versionName 5.2.0
        // gives key_has_show_new_ver_dlg_5.2.0. commit writes synchronously on the calling thread.
        userPrefs.prefs.edit().putBoolean(String.format("key_has_show_new_ver_dlg_%s", versionName), true).commit();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        restoreAlpha();
    }

    /**
     * 重写此方法，在不能关闭的时候不显示关闭按钮
     *
     * @param cancelable whether this dialog is cancelable.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        // Hiding the icon when the dialog is not cancelable removes the only control in this
        // dialog that calls dismiss.
        super.setCancelable(cancelable);
        closeImage.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }
}
