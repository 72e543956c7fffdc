package com.sollenex.fund.commonlib.model.fund;

import java.io.Serializable;
import java.util.List;

/**
 * Funds a manager has run: term, dates and return.
 */
public class FundManagerHistoryRsp implements Serializable {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One managed fund.
     */
    public static class ItemsBean implements Serializable {
        private String name;
        private String cp_term;
        /**
         * The dates read 0 when absent.
         */
        private long post_date;
        private long resi_date;
        /**
         * Boxed, so it stays null when absent. Check it before unboxing.
         */
        private Double cp_rate;

        public String getName() {
            return name;
        }

        public String getCp_term() {
            return cp_term;
        }

        public long getPost_date() {
            return post_date;
        }

        public long getResi_date() {
            return resi_date;
        }

        public Double getCp_rate() {
            return cp_rate;
        }
    }
}
