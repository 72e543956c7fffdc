/*
 * Carries an order id and a view type. Gson maps them from the JSON keys order_id and view_type,
 * and the class travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the two fields in the same order.
 */
package com.sollenex.fund.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderType implements Parcelable {
    @SerializedName("order_id")
    @Expose
    public Long orderId;
    @SerializedName("view_type")
    @Expose
    public String viewType;

    protected OrderType(Parcel in) {
        // readValue lets both fields be null. Reads must follow the write order, orderId first,
        // then viewType, or the values land in the wrong fields.
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        viewType = (String) in.readValue(String.class.getClassLoader());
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

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel.
     */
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
