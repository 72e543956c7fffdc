package com.sollenex.host;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.rensara.framework.ApplicationHolder;
import com.rensara.router.BaseModulePlugin;
import com.rensara.router.RouterModule;
import com.sollenex.b.IntentRoute;

import java.util.ArrayList;

/**
 * Stand-in for the host app that carries the stock pages: its "App" plugin, which names the
 * host's quote service (QuoteService) and otherwise does nothing the stock pages need.
 */
public class AppHostPlugin extends BaseModulePlugin {

    private final Host module = new Host();

    @Override
    public RouterModule getModule() {
        return module;
    }

    static class Host implements HostExtension, IntentRoute {
        boolean foreground;

        @Override
        public Intent getServiceIntent() {
            return new Intent(getContext(), QuoteService.class);
        }

        @Override
        public void setForeground(boolean foreground) {
            this.foreground = foreground;
        }

        @Override
        public Context getContext() {
            return ApplicationHolder.application;
        }

        @Override
        public int getAppTheme() {
            return getContext().getApplicationInfo().theme;
        }

        @Override
        public int getNightMode() {
            return AppCompatDelegate.MODE_NIGHT_NO;
        }

        @Override
        public String getAppName() {
            return "host";
        }

        @Override
        public String getFundId() {
            return "";
        }

        @Override
        public String getServiceValue() {
            return "";
        }

        @Override
        public String getSobotAppKey() {
            return "";
        }

        @Override
        public String getSkillSetId() {
            return "";
        }

        @Override
        public String getWeChatAppId() {
            return "";
        }

        @Override
        public BroadcastReceiver getNetworkReceiver() {
            return null;
        }

        @Override
        public boolean isSessionEnabled() {
            return false;
        }

        @Override
        public void setMainActive(boolean active) {
        }

        @Override
        public void onAppInit() {
        }

        @Override
        public void onMainDestroy() {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void syncCookies(String url) {
        }

        @Override
        public void prepareUrl(String url) {
        }

        @Override
        public void onOpenDanjuanUrl(String url) {
        }

        @Override
        public void handleNotificationOpen() {
        }

        @Override
        public void openNotificationHelper() {
        }

        @Override
        public void openOnlineHelper() {
        }

        @Override
        public void openServiceChat() {
        }

        @Override
        public void openLoginHelp() {
        }

        @Override
        public void refresh() {
        }

        @Override
        public void reload() {
        }

        @Override
        public void openImagePicker(Activity activity, boolean multiSelect, ArrayList<String> selected) {
        }

        @Override
        public void openImageSelector(Activity activity, boolean multiSelect, ArrayList<String> selected) {
        }

        @Override
        public void selectImages(Context context, boolean multiSelect, ArrayList<String> selected) {
        }
    }
}
