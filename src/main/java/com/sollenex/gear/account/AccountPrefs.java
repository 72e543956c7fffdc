package com.sollenex.gear.account;

import android.content.Context;

import com.sollenex.android.foundation.d.ModulePrefs;

/**
 * Preferences of the account module.
 */
public final class AccountPrefs {

    /**
     * Only a holder for the nested prefs classes and never instantiated.
     */
    private AccountPrefs() {
    }

    /**
     * Info of the logged-in user (file "sp_file_account_login_user_info").
     */
    public static final class LoginUserInfoPrefs extends ModulePrefs {

        public LoginUserInfoPrefs(Context context) {
            super(context);
        }

        @Override
        protected String getSuffix() {
            // Together with getModuleName this yields the file name in the class comment. Changing
            // either points at a different file.
            return "_login_user_info";
        }

        @Override
        protected String getModuleName() {
            return "account";
        }

        /**
         * The stored value of key, null when absent.
         */
        public String getValue(String key) {
            return getString(key, null);
        }
    }
}
