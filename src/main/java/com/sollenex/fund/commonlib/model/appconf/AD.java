package com.sollenex.fund.commonlib.model.appconf;

/**
 * Ad entry from app config; type and isIndex arrive as strings, not numbers.
 */
public class AD {
    public int id;
    public String isIndex; // 是否首页
    public String type; // 跳转方式 1 是 webview，2 是浏览器，3 不跳转
    public String imgUrl;
    public String linkUrl;
    public long start_time;
    public long end_time;
    /**
     * Display duration in seconds.
     */
    public int timer; // 秒
    public String today;
    public String updatedAt;
}
