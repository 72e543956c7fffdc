/*
 * A tip with a tag, title, link and expiry time.
 */
package com.sollenex.fund.commonlib.model.appconf;

/** 急售基金 */
public class HotSaleTipsRsp {
    public String tag;
    public String title;
    public String link_url;
    public long expired_at;
}
