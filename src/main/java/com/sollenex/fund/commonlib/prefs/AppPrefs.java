/*
 * App-wide settings kept in the single preferences file "fund_settings", whose name has no user id
 * in it. The one instance is created when the class loads, and its constructor dereferences the
 * "Fund" AppConfig from PluginRegistry, so that entry must be registered first. Every writer
 * except setRoute uses commit, which writes synchronously. The route table is stored as JSON, and
 * the recent-fund list as comma-separated codes.
 */
package com.sollenex.fund.commonlib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.appconf.RouteTable;
import com.sollenex.android.client.json.JsonMapper;
import com.rensara.framework.route.PluginRegistry;

public final class AppPrefs implements LoginManager.LoginStateListener {

    private static AppPrefs instance = new AppPrefs();
    public SharedPreferences prefs;

    private AppPrefs() {
        if (prefs == null) {
            prefs = ((AppConfig) PluginRegistry.get("Fund")).getContext().getSharedPreferences("fund_settings", Context.MODE_PRIVATE);
        }
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    public final void setSplashAd(String splashAd) {
        this.prefs.edit().putString("key_splash_ad", splashAd).commit();
    }

    public final String getAppTips() {
        return this.prefs.getString("key_app_tips", null);
    }

    public final int getCurrentVersion() {
        return prefs.getInt("key_current_version", -1);
    }

    /**
     * Defaults to true, so a fresh install reads as first boot until setFirstBootDone stores
     * false.
     */
    public final boolean isFirstBoot() {
        return prefs.getBoolean("key_is_first_boot", true);
    }

    public final void setFirstBootDone() {
        prefs.edit().putBoolean("key_is_first_boot", false).commit();
    }

    /**
     * Login state changes nothing here because the file name does not depend on the user.
     */
    @Override
    public final void onLogin(int i) {
    }

    @Override
    public final void onLogout(int i) {
    }

    public final void setUid(String uid) {
        prefs.edit().putString("key_uid", uid).commit();
    }

    public final String getImServer() {
        return this.prefs.getString("key_im_server", "");
    }

    public final String getApiServer() {
        return this.prefs.getString("key_api_server", "");
    }

    public final void setLoginResponse(String loginResponse) {
        this.prefs.edit().putString("key_xueqiu_login_rsp", loginResponse).commit();
    }

    public final RouteTable getRoute() {
        String string = prefs.getString("key_route", "");
        // Both an absent route and JSON that fails to parse give null, so callers must handle
        // null.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return JsonMapper.getInstance().fromJson(string, RouteTable.class);
        } catch (Exception ignored) {
            return null;
        }
    }

    public final void setRoute(RouteTable RouteTable) {
        // apply queues the write asynchronously, unlike the commit used by the other setters.
        prefs.edit().putString("key_route", JsonMapper.getInstance().toJson(RouteTable)).apply();
    }

    public final void setSortArrowDown() {
        prefs.edit().putBoolean("key_sort_holding_arrow_down", true).commit();
    }

    /**
     * Appends the code once, then trims: with more than ten entries, keeps split[1] to
     * split[10] in order. Eleven codes A..K give "B,C,...,K,".
     */
    public final void addHistoryFund(String fundCode) {
        String historyFund = getHistoryFund();
        if (TextUtils.isEmpty(historyFund)) {
            // On the first entry the list becomes the code plus a trailing comma, for example
            // "000001,".
            historyFund = historyFund + fundCode + ",";
        } else if (!historyFund.contains(fundCode)) {
            historyFund = historyFund + fundCode + ",";
        }
        if (!TextUtils.isEmpty(historyFund)) {
            // split drops the trailing empty piece, so "A,B," yields two entries.
            String[] split = historyFund.split(",");
            if (split != null) {
                int length = split.length;
                // Past ten entries, rebuild the list from indices 1 to 10
                if (length > 10) {
                    String str = "";
                    for (int i = 1; i <= 10; i++) {
                        str = str + split[i] + ",";
                    }
                    historyFund = str;
                }
            }
        }
        prefs.edit().putString("key_history_fund", historyFund).commit();
    }

    /**
     * Comma-separated codes, oldest first, each followed by a comma.
     */
    public final String getHistoryFund() {
        return prefs.getString("key_history_fund", "");
    }

    public final String getHistoryTelNo() {
        return prefs.getString("key_history_tel_no", "");
    }

    public final boolean isNewcomer() {
        return prefs.getBoolean("key_newcomer", true);
    }

    public final void setNewcomerDone() {
        prefs.edit().putBoolean("key_newcomer", false).commit();
    }
}
