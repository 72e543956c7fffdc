package com.sollenex.fund.commonlib.model.trade;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a plan rebalance order: status, steps and the trades placed.
 */
public class GroupAdjustResult implements Serializable, Parcelable {
    public static final Creator<GroupAdjustResult> CREATOR = new Creator<GroupAdjustResult>() {
        @Override
        public GroupAdjustResult createFromParcel(Parcel in) {
            // Reads back the single value written by writeToParcel.
            return (GroupAdjustResult) in.readSerializable();
        }

        @Override
        public GroupAdjustResult[] newArray(int size) {
            return new GroupAdjustResult[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    /**
     * The whole result, steps and trades included, travels as one serialized value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    private String code;
    private String name;
    private String desc;
    private String status;
    @SerializedName("status_desc")
    private String statusDesc;
    /**
     * Reads false when absent.
     */
    @SerializedName("buy_again")
    private boolean buyAgain;
    @SerializedName("step_infos")
    private List<StepInfo> stepInfos;
    @SerializedName("trade_infos")
    private List<TradeInfo> tradeInfos;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public boolean isBuyAgain() {
        return buyAgain;
    }

    public List<StepInfo> getStepInfos() {
        return stepInfos;
    }

    public List<TradeInfo> getTradeInfos() {
        return tradeInfos;
    }

    /**
     * One step of the order progress.
     */
    public static class StepInfo implements Serializable {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }

        /**
         * A step line: type (0/1 done or waiting, 2 highlighted), title and subtitle.
         */
        public static class Item implements Serializable {
            private int type;
            private String title;
            private String subtitle;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }
        }
    }

    /**
     * A group of trades with a title.
     */
    public static class TradeInfo implements Serializable {
        private String title;
        private List<Item_> items;

        public String getTitle() {
            return title;
        }

        public List<Item_> getItems() {
            return items;
        }

        /**
         * One trade line, left and right text.
         */
        public static class Item_ implements Serializable {
            private String left;
            private String right;

            public String getLeft() {
                return left;
            }

            public String getRight() {
                return right;
            }
        }
    }
}
