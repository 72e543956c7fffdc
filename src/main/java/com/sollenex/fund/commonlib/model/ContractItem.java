/*
 * Holds one contract order record, with Gson's SerializedName mapping snake_case JSON keys onto
 * the fields and Expose marking every field for serialization. writeToParcel and the Parcel
 * constructor store and restore the nine fields through writeValue and readValue in a single
 * shared order. CREATOR rebuilds instances from a Parcel through that constructor.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContractItem {

    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("order_id")
    public String orderId;
    @Expose
    @SerializedName("uid")
    public Long uid;
    @Expose
    @SerializedName("fd_code")
    public String fdCode;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("amount")
    public double amount;
    @Expose
    @SerializedName("created_at")
    public Long createdAt;
    @Expose
    @SerializedName("updated_at")
    public Long updatedAt;
    @Expose
    @SerializedName("fd_name")
    public String fdName;

    /**
     * Reads in the writeToParcel order; boxed fields such as id and createdAt come back null when
     * null was written.
     */
    protected ContractItem(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        orderId = (String) in.readValue(String.class.getClassLoader());
        uid = (Long) in.readValue(Long.class.getClassLoader());
        fdCode = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        // writeValue boxed the double as a Double, so the cast and unboxing yield the original
        // number; for these built-in types the class loader passed has no effect.
        amount = (Double) in.readValue(String.class.getClassLoader());
        createdAt = (Long) in.readValue(Long.class.getClassLoader());
        updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        fdName = (String) in.readValue(String.class.getClassLoader());
    }

    public ContractItem() {
    }

    /**
     * The order here defines the Parcel layout.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(orderId);
        dest.writeValue(uid);
        dest.writeValue(fdCode);
        dest.writeValue(status);
        dest.writeValue(amount);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeValue(fdName);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ContractItem> CREATOR = new Parcelable.Creator<ContractItem>() {
        @Override
        public final ContractItem createFromParcel(Parcel in) {
            return new ContractItem(in);
        }

        @Override
        public final ContractItem[] newArray(int size) {
            return new ContractItem[size];
        }
    };

}
