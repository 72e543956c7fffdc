/*
 * Plain holder for topic-header banners, hotbars and the hotbar image.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class IndexDiscovery$TopicsHeader {
    public List<Banner> banners;
    public List<Hotbar> hotbars;
    public IndexWrap$Image hotbarImage;
}
