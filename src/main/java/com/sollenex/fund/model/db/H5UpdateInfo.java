/*
 * Wraps one Info record holding a timestamp, a checksum and a URL, all as Strings.
 */
package com.sollenex.fund.model.db;

public class H5UpdateInfo {


    /**
     * 该字段必须存在
     */
    public Info fund;

    public static class Info {

        public String timestamp;
        public String checksum;
        public String url;
    }
}
