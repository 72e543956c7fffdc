/*
 * Pairs an order id with a view type string, filled by Gson and passed as a Parcelable. Both
 * fields are written with writeValue and read back with readValue in the same order, so either may
 * be null on both sides of the round trip.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderType implements Parcelable {

    @Expose
    @SerializedName("order_id")
    public Long orderId;

    @Expose
    @SerializedName("view_type")
    public String viewType;

    /**
     * Reads orderId then viewType, the same order writeToParcel writes them.
     */
    protected OrderType(Parcel in) {
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.viewType = (String) in.readValue(String.class.getClassLoader());
    }

    public OrderType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(orderId);
        dest.writeValue(viewType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderType> CREATOR = new Creator<OrderType>() {
        @Override
        public OrderType createFromParcel(Parcel in) {
            return new OrderType(in);
        }

        @Override
        public OrderType[] newArray(int size) {
            return new OrderType[size];
        }
    };
}
