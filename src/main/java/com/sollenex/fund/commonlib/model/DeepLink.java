package com.sollenex.fund.commonlib.model;

/**
 * @ClassName DeepLink
 * @Description 获取deeplink参数
 */

public class DeepLink {
    public String appKey; // 应用授权key
    public String appSecret; // 授权密钥
    /**
     * Device data sent with the appKey and appSecret when requesting deeplink parameters.
     */
    public Fingerprint fingerprint; // Fingerprint

    public static class Fingerprint {
        public String clientIp; // 用户ip
        public String uniqId; // 设备唯一id
        public String os; // 系统名 (iOS/Android)
        public String osVersion; // 系统版本
        public String pixel; // 分辨率 (1080x1920)
        public String resolution; // 高清宽X高清高 (1080x1920)
    }
}
