/*
 * Checks a remote endpoint for a newer app build and downloads the package through the system
 * DownloadManager. A single shared instance holds only the application context. checkUpdate
 * fetches on an IO thread and records the reported version code in AppPrefs; back on the main
 * thread it shows either an UpdateDialog carrying the download URL or a toast. downloadApk first
 * checks that the system downloads provider is enabled and asks the user to enable it if not;
 * otherwise it enqueues the request and saves its id in AppPrefs.
 */
package com.sollenex.fund.commonlib.fundutils.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundutils.ContextFileUtils;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.appconf.Update;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.io.File;

import rx.schedulers.Schedulers;

public class UpdateChecker {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static UpdateChecker instance = null;
    Context context;

    private UpdateChecker(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static UpdateChecker getInstance(Context context) {
        // The Context matters only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker(context);
                }
            }
        }
        return instance;
    }


    /**
     * 获取 上一次 更新检查到的最新版本
     */
    public static int getLatestVersionCode() {
        // Returns 0 until a check has stored a code; getCachedVersionCode reads the same key.
        return AppPrefs.getInstance().prefs.getInt("key_latest_version_code", 0);
    }

    public static int getCachedVersionCode() {
        return AppPrefs.getInstance().prefs.getInt("key_latest_version_code", 0);
    }

    /**
     * 检查更新
     */
    public final void checkUpdate(final Activity hostActivity) {
        // No request is made at all while AnalyticsHelper.enabled is set.
        if (AnalyticsHelper.enabled) {
            return;
        }
        ApiSubscriber<Update> subscriber = new ApiSubscriber<Update>() {
            @Override
            public void onNext(Update _update) {
                // The flag is read again when the response arrives, so a response that comes in
                // after it was set is dropped.
                if (!AnalyticsHelper.enabled) {
                    if (_update.versionCode.isPresent()) {
                        // The code is stored whenever it is present, even when no download URL
                        // came with it.
                        AppPrefs.getInstance().prefs.edit()
                                .putInt("key_latest_version_code", _update.versionCode.or(0)).apply();
                    }

                    if (_update.versionCode.isPresent() && _update.downloadUrl.isPresent()
                            ) {
                        // Only a version code above 126 opens the dialog, and an equal or lower
                        // one shows the toast. A response missing either the code or the URL shows
                        // nothing.
                        if (_update.versionCode.get() > 126) {
                            UpdateDialog dialog = new UpdateDialog(hostActivity);
                            dialog.contentView.setText(_update.description.or(""));
                            dialog.versionView.setText(String.format("v%s  %s", _update.version.or(""), _update.pkgSize.or("")));
                            dialog.downloadUrl = _update.downloadUrl.orNull();
                            dialog.show();
                        } else {
                            Toast.makeText(hostActivity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        // Subscription and unsubscription run on the IO scheduler, and onNext is delivered on the
        // main thread, where the dialog and toast are created.
        FundCore.getInstance().getApiClient().get("/upgrade/latest", null, new ObjectParser(Update.class))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * 通过系统下载管理器下载新版apk; 下载管理器被禁用时提示用户开启
     */
    public void downloadApk(Context context, String downloadUrl) {
        // Reads the enabled state of the system downloads provider package, using the context
        // passed here rather than the stored field.
        int enabledSetting = context.getPackageManager()
                .getApplicationEnabledSetting("com.android.providers.downloads");
        boolean enabled = true;
        // Above JELLY_BEAN_MR2, DISABLED_UNTIL_USED also counts as disabled; on older versions
        // only the two plain disabled states do.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                enabled = false;
            }
        } else if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            enabled = false;
        }
        if (!enabled) {
            AppCompatTextView view = new AppCompatTextView(context);
            view.setTextSize(16.0F);
            view.setText("您系统的下载管理器已被禁用,请手动开启");
            // The dialog cannot be cancelled, and its button opens the provider's app details
            // screen in a new task. No download is started in this call.
            new AlertDialog.Builder(context).setView(view, 50, 30, 50, 30)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // open the download manager's settings page so it can be enabled
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:com.android.providers.downloads"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    })
                    .setCancelable(false).create().show();
        }
        if (enabled) {
            Logger2.info("downlaod url");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl.trim()));
            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle("橙子APP");
            request.setDescription("橙子应用更新");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // Clears any fund.apk left in the appupdate external files directory, so the new
            // download targets that same path.
            File file = new File(context.getExternalFilesDir("appupdate"), "fund.apk");
            if (file.exists()) {
                file.delete();
            }
            request.setDestinationInExternalFilesDir(context,
                    "appupdate", "fund.apk");
            long downloadId = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            // Only the most recently enqueued id is kept; any earlier one is overwritten.
            AppPrefs.getInstance().prefs.edit().putLong("key_download_apk_ref_id", downloadId).apply();
        }
    }

}
