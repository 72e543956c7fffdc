/*
 * Index response whose list holds IndexDiscovery entries decoded later by type.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class IndexWrap {
    public List<Banner> banner;
    public List<Hotbar> hotbar;
    public List<IndexDiscovery> list;
    public IndexWrap$Image hotbarImg;
}
