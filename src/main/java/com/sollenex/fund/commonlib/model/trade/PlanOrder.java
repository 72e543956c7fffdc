/*
 * Adds plan-trade data to Order: a sell amount, a type code and a request string. Type tests
 * classify the plan, and Parcel support writes these three fields after the parent's.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.commonlib.fundutils.FundStringUtil;

public class PlanOrder extends Order {
    public double sellMoney;
    public String type;
    public String tradeRequest;


    public static final String TYPE_AIP = "2";
    public static final String TYPE_ALLOC = "3";

    public static final Parcelable.Creator<PlanOrder> CREATOR = new Parcelable.Creator<PlanOrder>() {
        @Override
        public PlanOrder createFromParcel(Parcel source) {
            return new PlanOrder(source);
        }

        @Override
        public PlanOrder[] newArray(int size) {
            return new PlanOrder[size];
        }
    };

    public PlanOrder() {
    }

    /**
     * True when type is "2" or "3"; any other code, such as "1", gives false for all three tests.
     */
    public boolean isGroupPlan() {
        return isAipPlan() || isAllocPlan();
    }

    public boolean isAllocPlan() {
        return !FundStringUtil.isEmpty(type) && type.equals(TYPE_ALLOC);
    }

    public boolean isAipPlan() {
        return !FundStringUtil.isEmpty(type) && type.equals(TYPE_AIP);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields first, then the three fields in the same order the Parcel constructor
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.sellMoney);
        dest.writeString(this.type);
        dest.writeString(this.tradeRequest);
    }

    protected PlanOrder(Parcel in) {
        super(in);
        this.sellMoney = in.readDouble();
        this.type = in.readString();
        this.tradeRequest = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
