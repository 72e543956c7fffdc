/*
 * Plain holder pairing an appKey and appSecret with a nested Fingerprint of device and network
 * strings; none of it has behavior.
 */
package com.sollenex.fund.model.db;

public class DeepLink {

    public String appKey;
    public String appSecret;
    public Fingerprint fingerprint;

    public static class Fingerprint {
        public String uniqId;
        public String pixel;
        public String resolution;
        public String clientIp;
        public String os;
        public String osVersion;
    }

}
