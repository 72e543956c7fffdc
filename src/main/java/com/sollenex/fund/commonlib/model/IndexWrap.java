/*
 * Groups the banner, hotbar and discovery lists with the hotbar image's width and height.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class IndexWrap{

    public List<Banner> banner;
    public ImageWrapper hotbarImg;
    public List<Hotbar> hotbar;
    public List<IndexDiscovery> list;
    public static class ImageWrapper{
        public int w;
        public int h;
    }
}
