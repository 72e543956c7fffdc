package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Trade history of a plan: one item per rebalance or investment.
 */
public class TradeHistoryBean implements Serializable {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * One trade of the plan: date, remark, amount invested and the funds traded.
     */
    public static class Item implements Serializable {
        @SerializedName("plan_code")
        private String planCode;
        /**
         * Reads 0 when absent. Its unit is whatever the server sends.
         */
        @SerializedName("trade_date")
        private long tradeDate;
        private String remark;
        /**
         * Boxed, so it stays null when absent. Check it before unboxing.
         */
        @SerializedName("buy_amount")
        private Double buyAmount;
        @SerializedName("trading_elements")
        private List<TradingElement> tradingElements;

        public String getPlanCode() {
            return planCode;
        }

        public long getTradeDate() {
            return tradeDate;
        }

        public String getRemark() {
            return remark;
        }

        public Double getBuyAmount() {
            return buyAmount;
        }

        public List<TradingElement> getTradingElements() {
            return tradingElements;
        }

        /**
         * One fund in a trade: action code, portion now and before, and the amount.
         */
        public static class TradingElement implements Serializable {
            @SerializedName("fd_code")
            private String fdCode;
            @SerializedName("fd_name")
            private String fdName;
            private String action;
            /**
             * portion and lastPortion read 0 when absent.
             */
            private double portion;
            @SerializedName("last_portion")
            private double lastPortion;
            /**
             * A string, not a number. This is the only settable field, so the display layer may
             * replace it.
             */
            private String amount;

            public String getFdCode() {
                return fdCode;
            }

            public String getFdName() {
                return fdName;
            }

            public String getAction() {
                return action;
            }

            public double getPortion() {
                return portion;
            }

            public double getLastPortion() {
                return lastPortion;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
