package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Progress of a private fund purchase: the order, amounts and the contract steps.
 */
public class ContractStepInfo implements Serializable {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("fd_name")
    private String fdName;
    /**
     * The current step number, kept as the server sends it.
     */
    private int step;
    private boolean subscribe;
    @SerializedName("real_rate")
    private double realRate;
    private double amount;
    @SerializedName("add_amount")
    private double addAmount;
    @SerializedName("purchase_amount")
    private double purchaseAmount;
    @SerializedName("end_pay_date")
    private String endPayDate;
    @SerializedName("next_open_date")
    private String nextOpenDate;
    /**
     * Null when the answer has no "records" key, so check before iterating.
     */
    private List<Record> records;

    public String getOrderId() {
        return orderId;
    }

    public String getFdName() {
        return fdName;
    }

    public int getStep() {
        return step;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public double getRealRate() {
        return realRate;
    }

    public double getAmount() {
        return amount;
    }

    public double getAddAmount() {
        return addAmount;
    }

    public double getPurchaseAmount() {
        return purchaseAmount;
    }

    public String getEndPayDate() {
        return endPayDate;
    }

    public String getNextOpenDate() {
        return nextOpenDate;
    }

    public List<Record> getRecords() {
        return records;
    }

    /**
     * One step: its type, name, status and the texts or contract it carries.
     */
    public static class Record implements Serializable {
        private String type;
        private String name;
        private String status;
        private String risk;
        @SerializedName("contract_id")
        private String contractId;
        /**
         * Null when absent. It holds the step's text lines.
         */
        private List<String> infos;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getRisk() {
            return risk;
        }

        public String getContractId() {
            return contractId;
        }

        public List<String> getInfos() {
            return infos;
        }
    }
}
