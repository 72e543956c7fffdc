/*
 * Builds identifiers for the fund module. buildClientId joins a fixed "DJ_1" prefix, a device hash
 * and the app's signature hash. getAppKey prefers the stored device ID and otherwise uses the fund
 * ID from the config registered under "Fund".
 */
package com.sollenex.fund.commonlib.fundutils;

import android.content.Context;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.common.utils.HashUtils;
import com.sollenex.gear.common.base.AppPrefs;

public final class ClientIdUtil {
    public static String buildClientId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("DJ_1");
        sb.append(HashUtils.getDeviceHash());
        sb.append(HashUtils.getSignatureHash(context));
        return sb.toString();
    }

    public static String getAppKey() {
        // FundStringUtil.isEmpty treats null and "" alike, so either case goes on to the registry
        // lookup.
        if (!FundStringUtil.isEmpty(AppPrefs.getDeviceID())) {
            return AppPrefs.getDeviceID();
        }
        AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
        if (appConfig != null) {
            return appConfig.getFundId();
        }
        return AppPrefs.getDeviceID();
    }
}
