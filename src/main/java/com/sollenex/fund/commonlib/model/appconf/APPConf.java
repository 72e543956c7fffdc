/*
 * App configuration read from JSON: two module switches bound to snake_case keys, and a tab bar.
 * TabBar pairs a TabBarStyle of colour strings with a list of TabItems. Each TabItems carries a
 * type, an id and its own list of TabBarIcon entries, each with a name and normal and selected
 * image URLs.
 */
package com.sollenex.fund.commonlib.model.appconf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APPConf {

    @SerializedName("open_reconciliation_module")
    public boolean openReconciliationModule;
    @SerializedName("open_coupon_module")
    public boolean openCouponModule;
    public TabBar tabbar;

    public static class TabBar {

        public TabBarStyle style;
        public List<TabItems> items;

    }
    public static class TabBarStyle {
        /**字体颜色*/
        public String font_color;
        /**背景颜色*/
        public String bg_color;
        public String stroke_color;
    }
    public static class TabItems {
        public int type;
        public String id;
        public List<TabBarIcon> item;
    }
    public static class TabBarIcon {
        /**Android用来标识id的名称*/
        public String name;
        public String img_url;
        public String sel_img_url;
    }
}
