/*
 * Holds a timestamp and a list of products, each with a code, type and an item carrying a fund
 * code and status.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class ProductInfo {

    public long timestamp;

    public List<Info> products;

    public static class Info {
        public String code;
        public String type;
        public Item item;
    }

    public static class Item {
        public String fdCode;
        public int fdStatus;
    }
}
