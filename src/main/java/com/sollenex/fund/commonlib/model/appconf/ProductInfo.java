/*
 * A timestamped list of products, each with a code, a type and an Item holding fdCode and
 * fdStatus.
 */
package com.sollenex.fund.commonlib.model.appconf;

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
