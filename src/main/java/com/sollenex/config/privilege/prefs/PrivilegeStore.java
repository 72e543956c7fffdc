/*
 * Reads the stored privilege-config JSON through a ModulePrefs subclass whose module name is fixed
 * and whose suffix is the logged-in user's id. Because getConfigJson builds a new PrivilegePrefs
 * on each call, the suffix is read from the account prefs at the moment of the read.
 */
package com.sollenex.config.privilege.prefs;

import android.content.Context;

import com.rensara.framework.ApplicationHolder;
import com.sollenex.android.foundation.d.ModulePrefs;
import com.sollenex.gear.account.AccountPrefs;

/**
 * PrivilegeConfig 业务存取器
 */

public final class PrivilegeStore {

    /**
     * Although it is named prefName, this string is the key passed to getString.
     */
    public static String prefName = "user_privilege_config";
    public static String hadTipKey = "had_tip_not_mainland_ip";

    public static String getConfigJson(String defaultValue) {
        // If the key is absent, defaultValue comes back; PrivilegeHolder passes "" here.
        return new PrivilegePrefs(ApplicationHolder.application).getString(prefName, defaultValue);
    }

    static final class PrivilegePrefs extends ModulePrefs {

        PrivilegePrefs(Context context) {
            super(context);
        }

        @Override
        public final String getSuffix() {
            AccountPrefs.LoginUserInfoPrefs prefs = new AccountPrefs.LoginUserInfoPrefs(ApplicationHolder.application);
            // The "userid" value from the login-user prefs is turned into a string, and
            // String.valueOf turns a null object into the text "null".
            return String.valueOf(prefs.getValue("userid"));
        }

        @Override
        public final String getModuleName() {
            return "module_user_privilege";
        }
    }
}
