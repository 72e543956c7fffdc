package com.sollenex.android.dns;

/**
 * Keys of the DNS preferences file ("dns_preferences_file_name").
 */
public final class DnsConstants {

    /**
     * DnsManager opens this file with mode 0, which is MODE_PRIVATE.
     */
    public static final String PREFS_NAME = "dns_preferences_file_name";

    private DnsConstants() {
    }

    /**
     * Holds the milliseconds of the latest successful fetch of either table.
     */
    public static String lastUpdateKey() {
        return "dns_last_update_time";
    }

    public static String domainsKey() {
        return "dns_domains";
    }

    public static String routersKey() {
        return "dns_routers";
    }
}
