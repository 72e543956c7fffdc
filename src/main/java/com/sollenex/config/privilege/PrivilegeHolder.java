/*
 * Loads the privilege config once, on first access through Holder, from the stored JSON; if
 * nothing is stored, it falls back to a default PrivilegeConfig.
 */
package com.sollenex.config.privilege;

import android.text.TextUtils;

import com.rensara.framework.base.GsonHolder;
import com.sollenex.config.privilege.prefs.PrivilegeStore;

/**
 * 用户特权配置
 */

public final class PrivilegeHolder {

    public static final class Holder {
        /**
         * The JVM creates the instance when Holder is first initialized, which is the first call
         * to getInstance.
         */
        private static final PrivilegeHolder instance = new PrivilegeHolder();

        public static PrivilegeHolder getInstance() {
            return instance;
        }
    }

    public PrivilegeConfig config;

    private PrivilegeHolder() {
        String json = PrivilegeStore.getConfigJson("");
        // An empty string, which is also the default when nothing is stored, gives a
        // PrivilegeConfig in which every Level is 0.
        if (TextUtils.isEmpty(json)) {
            config = new PrivilegeConfig();
        } else {
            config = GsonHolder.get().fromJson(json, PrivilegeConfig.class);
        }
    }
}
