/*
 * Holds one nested Info, fund, whose checksum, url and timestamp are kept as plain strings.
 */
package com.sollenex.fund.commonlib.model;

public class H5UpdateInfo {

    public Info fund;

    public static class Info {
        public String checksum;
        public String url;
        public String timestamp;
    }
}
