/*
 * Index list entry with an id, titles, a URL, a type code, and either a single Item or an array of
 * them. Each Item may in turn carry an array of Fund rows.
 */
package com.sollenex.fund.commonlib.model;

public class IndexItem {
    public String mId;
    public String mTitle;
    public String mSubTitle;
    public String url;

    public String mType;

    public Item item;
    /**
     * Outer array of Item, not to be confused with Item.items below.
     */
    public Item[] items;

    public static class Item {
        public String fdCode;
        public String fdName;
        public String sfType;
        public String title;
        public String coverImg;
        public String url;
        public String yield;
        public String yieldName;
        public String tips;
        public String hotEvent;
        public String deadline;
        public String elementA;
        public String elementB;
        public String elementC;

        public static class Fund {
            public String fdCode;
            public String fdName;
            public String yield;
            public String yieldName;
            public String sfType;
        }

        /**
         * Within Item, items is an array of the nested Fund rows, not of Item.
         */
        public Fund[] items;

    }
}
