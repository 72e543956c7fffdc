package com.sollenex.plugin;

import com.sollenex.gear.common.config.AppConfig;

/**
 * The "Fund" plugin's module as the account pages see it: the host AppConfig plus the login and
 * contact helpers.
 */
public interface FundPlugin extends AppConfig {

    /** Logs in with another account kind than phone and password. */
    void openOtherLogin();

    /** Contacts the service staff (e.g. when the bound phone number is lost). */
    void openContactHelper();
}
