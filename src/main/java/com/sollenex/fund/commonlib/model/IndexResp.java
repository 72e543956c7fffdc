/*
 * Index page response: hotbar entries, the hotbar image, banners, a Quotec list and IndexItem
 * entries.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class IndexResp {
    public List<Hotbar> hotbar;
    public IndexWrap.ImageWrapper hotbarImage;
    public List<Banner> banner;
    public List<Quotec> quotec;
    public List<IndexItem> list;
}
