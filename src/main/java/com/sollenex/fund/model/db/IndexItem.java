/*
 * One index section, holding an items array and a separate single item.
 */
package com.sollenex.fund.model.db;

public class IndexItem {
    public String mType;
    public String mTitle;
    public String mSubTitle;
    public String mId;
    public String url;
    public IndexItem$Item[] items;
    public IndexItem$Item item;
}
