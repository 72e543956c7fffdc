package com.sollenex.fund.commonlib.model.fund;

import java.io.Serializable;
import java.util.List;

/**
 * Notices shown on a fund (e.g. purchase limits), one tip per item.
 */
public class FundOpenTipRsp implements Serializable {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * One notice text.
     */
    public static class Item implements Serializable {
        /**
         * May be null if the item has no "tip" key.
         */
        private String tip;

        public String getTip() {
            return tip;
        }
    }
}
