/*
 * A nested holder for tab bar settings: a TabBar has a style with three colors kept as strings,
 * plus a list of TabItems. Each TabItem has an id, a type and a list of icons, and each icon has a
 * name with normal and selected image URLs.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class APPConf {

    public TabBar tabbar;

    public static class TabBar {

        public TabBarStyle style;

        public List<TabItems> items;
    }

    public static class TabBarStyle {
        public String bg_color;
        public String font_color;
        public String stroke_color;
    }

    public static class TabItems {
        public String id;

        public int type;

        public List<TabBarIcon> item;

    }

    public static class TabBarIcon {
        public String name;
        public String img_url;
        public String sel_img_url;
    }


}
