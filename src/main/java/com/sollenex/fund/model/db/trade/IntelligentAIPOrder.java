/*
 * An AIPOrder that also records which smart-investment mode applies, parcelled after every
 * AIPOrder field, with a helper that maps a mode value to its display label.
 */
package com.sollenex.fund.model.db.trade;

import android.os.Parcel;

public class IntelligentAIPOrder extends AIPOrder {

    /**
     * Values for intelligentType; the field itself starts at 1, not at TYPE_NORMAL.
     */
    public static int TYPE_NORMAL = 0;
    public static int TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP = 1;
    public static int TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP = 2; //涨涨不变，跌跌多投

    /**
     * 标记智能定投类型
     * 0: 普通定投
     * 1: 涨少跌多
     * 2. 涨不变跌多投入
     */
    public int intelligentType = TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP;

    public IntelligentAIPOrder() {
        super();
    }

    /**
     * Reads the AIPOrder fields, then intelligentType, in the order writeToParcel writes them.
     */
    protected IntelligentAIPOrder(Parcel in) {
        super(in);
        intelligentType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(intelligentType);
    }

    /**
     * Rebuilds an IntelligentAIPOrder, so a parcel round trip keeps the subclass and its type.
     */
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
     * Returns the label for mode 1 or mode 2 and an empty string for any other value, TYPE_NORMAL
     * (0) included.
     */
    public static String getIntelliagentText(int intelligentType) {
        if (intelligentType == TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP) {
            return "上涨少投、下跌多投";
        } else if (intelligentType == IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP) {
            return "上涨定额、下跌多投";
        }
        return "";
    }
}
