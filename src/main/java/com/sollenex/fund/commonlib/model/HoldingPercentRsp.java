package com.sollenex.fund.commonlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * Share of each asset type in the user's holdings.
 */
public class HoldingPercentRsp implements Serializable {
    private List<AssetsBean> assets;

    /**
     * May be null, so check before iterating.
     */
    public List<AssetsBean> getAssets() {
        return assets;
    }

    /**
     * One asset type: its name, type and percent of the holdings.
     */
    public static class AssetsBean implements Serializable {
        private String name;
        private String type;
        private double percent;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public double getPercent() {
            return percent;
        }
    }
}
