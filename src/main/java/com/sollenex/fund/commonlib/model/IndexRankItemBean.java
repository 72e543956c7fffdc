/*
 * Ranking card with a logo, titles and ids. Its lower-case nested class item holds snake-case fund
 * rows.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class IndexRankItemBean {
    public String logo_url;
    public String sub_title;
    public String title;
    public String bid;
    public int id;
    public List<item> items;

    public static class item {
        public String fd_code;
        public String fd_name;
        public String f_type;
        public String yield;
        public String yield_name;
    }
}
