/*
 * Plain holder for the index page's banner, hotbar, quote and section lists.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class IndexResp {
    public List<Banner> banner;
    public List<Hotbar> hotbar;
    public List<Quotec> quotec;
    public IndexWrap$Image hotbarImage;
    public List<IndexItem> list;
}
