package com.sollenex.fund.commonlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * Nav growth points of a fund for the chart of a period.
 */
public class SelectPicRsp implements Serializable {
    private List<FundNavGrowthBean> fund_nav_growth;

    public List<FundNavGrowthBean> getFund_nav_growth() {
        return fund_nav_growth;
    }

    /**
     * One point: date and growth of the nav.
     */
    public static class FundNavGrowthBean implements Serializable {
        private String date;
        /**
         * A string, so parse it before plotting.
         */
        private String gr_nav;

        public String getDate() {
            return date;
        }

        public String getGr_nav() {
            return gr_nav;
        }
    }
}
