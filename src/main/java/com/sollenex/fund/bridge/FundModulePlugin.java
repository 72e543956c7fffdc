/*
 * Supplies the fund module with its host configuration: getModule always returns the one
 * FundAppConfig this plugin builds, and that object answers every FundPlugin call. Answers come
 * from AppEngine's context or are fixed values. Help, contact and chat actions all open the same
 * support chat. The URL hooks sync cookies, and the image-selection calls start
 * MultiImageSelectorActivity for a result. The only state kept is the mainActive flag.
 */
package com.sollenex.fund.bridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;

import com.rensara.router.BaseModulePlugin;
import com.rensara.router.RouterModule;
import com.sollenex.fund.AppEngine;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.multiImageSelector.MultiImageSelectorActivity;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;
import com.sollenex.plugin.FundPlugin;

import java.util.ArrayList;

/**
 * The "Fund" plugin: PluginRegistry.register("Fund") builds it through FundModulePluginProxy, and
 * PluginRegistry.get("Fund") hands its module (the host's AppConfig, as FundPlugin) to the fund pages.
 */
public class FundModulePlugin extends BaseModulePlugin {

    /**
     * Built once with the plugin, and getModule returns this same object on every call, so its
     * mainActive flag lasts as long as the plugin.
     */
    private final FundAppConfig module = new FundAppConfig();

    @Override
    public RouterModule getModule() {
        return module;
    }

    public static class FundAppConfig implements FundPlugin {
        /** Request code the picker pages check in onActivityResult. */
        static final int REQUEST_SELECT_IMAGE = 100;

        /**
         * Written by setMainActive; nothing in this class reads it.
         */
        boolean mainActive;

        @Override
        public int getAppTheme() {
            // The theme resource set on the application in the manifest, read from
            // ApplicationInfo; it is 0 when no theme is set.
            return getContext().getApplicationInfo().theme;
        }

        @Override
        public int getNightMode() {
            // Fixed value, so the fund pages always follow the system day/night setting.
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }

        @Override
        public Context getContext() {
            return AppEngine.getContext();
        }

        @Override
        public String getAppName() {
            Context context = getContext();
            // loadLabel falls back to the package name when the application has no label.
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }

        @Override
        public String getFundId() {
            // DeviceUtils.getDeviceId takes only the context, so this id does not depend on the
            // logged-in account.
            return DeviceUtils.getDeviceId(getContext());
        }

        @Override
        public String getServiceValue() {
            return "";
        }

        @Override
        public String getSobotAppKey() {
            return "YOUR_SOBOT_APP_KEY";
        }

        @Override
        public String getSkillSetId() {
            return "YOUR_SOBOT_SKILL_SET_ID";
        }

        @Override
        public String getWeChatAppId() {
            return "YOUR_WECHAT_APP_ID";
        }

        @Override
        public BroadcastReceiver getNetworkReceiver() {
            return AppEngine.getInstance().getReceiver();
        }

        @Override
        public boolean isSessionEnabled() {
            return true;
        }

        @Override
        public void setMainActive(boolean active) {
            mainActive = active;
        }

        @Override
        public void onAppInit() {
        }

        @Override
        public void onMainDestroy() {
        }

        @Override
        public void onLowMemory() {
            AppEngine.clearCaches();
        }

        @Override
        public void syncCookies(String url) {
            AppEngine.syncCookies(url);
        }

        /** Web pages of the app get the login cookies before they load. */
        @Override
        public void prepareUrl(String url) {
            // Same as syncCookies and onOpenDanjuanUrl: all three only sync cookies for the given
            // url.
            AppEngine.syncCookies(url);
        }

        @Override
        public void onOpenDanjuanUrl(String url) {
            AppEngine.syncCookies(url);
        }

        /** An app-open push only brings the app to its main page. */
        @Override
        public void handleNotificationOpen() {
        }

        /** Opens the system notification settings of the app. */
        @Override
        public void openNotificationHelper() {
            Context context = getContext();
            // FLAG_ACTIVITY_NEW_TASK is needed because the context comes from AppEngine and need
            // not be an Activity, and starting an activity from a non-Activity context without it
            // throws.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public void openOnlineHelper() {
            // Online help, service chat, login help, contact help and the refresh and reload hooks
            // all open this same support chat.
            AppEngine.startSupportChat();
        }

        @Override
        public void openServiceChat() {
            AppEngine.startSupportChat();
        }

        @Override
        public void openLoginHelp() {
            AppEngine.startSupportChat();
        }

        /** Help link of the add-bank-card page. */
        @Override
        public void refresh() {
            AppEngine.startSupportChat();
        }

        /** Help link of the bind-bank-card page. */
        @Override
        public void reload() {
            AppEngine.startSupportChat();
        }

        /** The other login is the WeChat login. */
        @Override
        public void openOtherLogin() {
            // Both bind callbacks are empty, so the outcome of the login is not passed back to
            // whoever called openOtherLogin.
            AccountManager.getInstance().loginWithWeChat(new AccountManager.BindListener() {
                @Override
                public void onBindSuccess() {
                }

                @Override
                public void onBindFailed() {
                }
            });
        }

        @Override
        public void openContactHelper() {
            AppEngine.startSupportChat();
        }

        @Override
        public void openImagePicker(Activity activity, boolean multiSelect, ArrayList<String> selected) {
            // The camera is always offered. For example, multiSelect true gives a maximum of 9
            // with count mode 1, and false gives a maximum of 1 with mode 0.
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                    .putExtra("show_camera", true)
                    .putExtra("max_select_count", multiSelect ? 9 : 1)
                    .putExtra("select_count_mode", multiSelect ? 1 : 0);
            // A null list leaves out the default_list extra, so no preselection is passed.
            if (selected != null) {
                intent.putStringArrayListExtra("default_list", selected);
            }
            // Started for a result on the given activity, so the picked images come back to that
            // activity's onActivityResult.
            activity.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
        }

        @Override
        public void openImageSelector(Activity activity, boolean multiSelect, ArrayList<String> selected) {
            openImagePicker(activity, multiSelect, selected);
        }

        @Override
        public void selectImages(Context context, boolean multiSelect, ArrayList<String> selected) {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            openImagePicker((Activity) context, multiSelect, selected);
        }
    }
}
