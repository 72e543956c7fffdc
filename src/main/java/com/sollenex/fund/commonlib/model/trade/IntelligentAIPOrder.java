/*
 * Adds an intelligentType flag to AIPOrder, carries it through the Parcel after the parent's data,
 * and maps the two non-normal type values to display labels. New orders start as
 * TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;

/**
 * 智能定投：
 */
public class IntelligentAIPOrder extends AIPOrder {


    public static int TYPE_NORMAL = 0;
    public static int TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP = 1;
    public static int TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP = 2;


    public int intelligentType = TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP;

    public IntelligentAIPOrder() {}

    /**
     * Reads the AIPOrder fields, then intelligentType, as writeToParcel writes them.
     */
    protected IntelligentAIPOrder(Parcel in) {
        super(in);
        intelligentType = in.readInt();
    }

    /**
     * Appends the int after the parent's data, the same position the Parcel constructor reads it
     * from.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(intelligentType);
    }

    public static final Creator<IntelligentAIPOrder> CREATOR = new Creator<IntelligentAIPOrder>() {
        @Override
        public IntelligentAIPOrder createFromParcel(Parcel in) {
            return new IntelligentAIPOrder(in);
        }

        @Override
        public IntelligentAIPOrder[] newArray(int size) {
            return new IntelligentAIPOrder[size];
        }
    };

    /**
     * Returns the first label for 1, the second for 2, and an empty string for any other value,
     * including TYPE_NORMAL; getIntelliagentText(0) yields "".
     */
    public static String getIntelliagentText(int intelliagentType) {

        if (intelliagentType == TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP) {
            return "上涨少投、下跌多投";

        } else if (intelliagentType == TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP) {
            return "上涨定额、下跌多投";
        }
        return "";
    }
}
