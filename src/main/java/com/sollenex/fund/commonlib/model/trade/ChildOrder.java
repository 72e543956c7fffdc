/*
 * Holds one child order as read from JSON, with each @SerializedName key mapped onto a public
 * field, and lets it travel between Android components as a Parcelable. writeToParcel writes every
 * field with writeValue, and the Parcel constructor reads them back with readValue in exactly the
 * same sequence. CREATOR is the hook Android uses to rebuild an instance from that data. Every
 * field is a String or a boxed number, so a missing key or a null value stays null through both
 * JSON parsing and the parcel round trip.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 子委托单
 *
 */
public class ChildOrder implements Parcelable {

    @Expose
    @SerializedName("plan_code")
    public String planCode;

    @Expose
    @SerializedName("plan_name")
    public String planName;

    @Expose
    @SerializedName("fd_code")
    public String fdCode;

    @Expose
    @SerializedName("fd_name")
    public String fdName;

    @Expose
    @SerializedName("target_plan_code")
    public String targetPlanCode;

    @Expose
    @SerializedName("target_plan_name")
    public String targetPlanName;

    @Expose
    @SerializedName("target_fd_code")
    public String targetFdCode;

    @Expose
    @SerializedName("target_fd_name")
    public String targetFdName;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("action_desc")
    public String actionDesc;

    @Expose
    @SerializedName("status_desc")
    public String statusDesc;

    @Expose
    @SerializedName("value_text")
    public String valueText;

    @Expose
    @SerializedName("value_desc")
    public String valueDesc;

    @Expose
    @SerializedName("confirm_value_text")
    public String confirmValueText;

    @Expose
    @SerializedName("confirm_value_desc")
    public String confirmValueDesc;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("action")
    public String action;

    @Expose
    @SerializedName("status")
    public String status;

    /**
     * ts and confirmTs are boxed Long rather than long, so an absent timestamp reads as null
     * instead of 0.
     */
    @Expose
    @SerializedName("ts")
    public Long ts;

    @Expose
    @SerializedName("confirm_ts")
    public Long confirmTs;

    /**
     * amount is a whole-number Long, unlike the Double quantities that follow it.
     */
    @Expose
    @SerializedName("amount")
    public Long amount;

    @Expose
    @SerializedName("volume")
    public Double volume;

    @Expose
    @SerializedName("confirm_amount")
    public Double confirmAmount;

    @Expose
    @SerializedName("confirm_volume")
    public Double confirmVolume;

    @Expose
    @SerializedName("fee")
    public Double fee;

    @Expose
    @SerializedName("order_id")
    public String orderId;

    /**
     * No-argument constructor for building an order by hand or through reflection; every field
     * starts null.
     */
    public ChildOrder() {
    }

    /**
     * Rebuilds an order from data written by writeToParcel. readValue reads a type tag before each
     * value, so both methods must list the fields in the same order. If one field is inserted,
     * removed or moved on only one side, every later read shifts: it either lands the wrong value
     * in a field or throws ClassCastException, for example when a Long reaches a String field.
     */
    protected ChildOrder(Parcel in) {
        this.planCode = (String) in.readValue(String.class.getClassLoader());
        this.planName = (String) in.readValue(String.class.getClassLoader());
        this.fdCode = (String) in.readValue(String.class.getClassLoader());
        this.fdName = (String) in.readValue(String.class.getClassLoader());
        this.targetPlanCode = (String) in.readValue(String.class.getClassLoader());
        this.targetPlanName = (String) in.readValue(String.class.getClassLoader());
        this.targetFdCode = (String) in.readValue(String.class.getClassLoader());
        this.targetFdName = (String) in.readValue(String.class.getClassLoader());

        this.title = (String) in.readValue(String.class.getClassLoader());
        this.actionDesc = (String) in.readValue(String.class.getClassLoader());
        this.statusDesc = (String) in.readValue(String.class.getClassLoader());
        this.valueText = (String) in.readValue(String.class.getClassLoader());
        this.valueDesc = (String) in.readValue(String.class.getClassLoader());
        this.confirmValueText = (String) in.readValue(String.class.getClassLoader());
        this.confirmValueDesc = (String) in.readValue(String.class.getClassLoader());

        this.type = (String) in.readValue(String.class.getClassLoader());
        this.action = (String) in.readValue(String.class.getClassLoader());
        this.status = (String) in.readValue(String.class.getClassLoader());
        // A null written by writeValue comes back as null and the cast passes it through. For
        // example, ts == null before parceling gives ts == null after.
        this.ts = (Long) in.readValue(Long.class.getClassLoader());
        this.confirmTs = (Long) in.readValue(Long.class.getClassLoader());
        this.amount = (Long) in.readValue(Long.class.getClassLoader());
        this.volume = (Double) in.readValue(Double.class.getClassLoader());
        this.confirmAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.confirmVolume = (Double) in.readValue(Double.class.getClassLoader());
        this.fee = (Double) in.readValue(Double.class.getClassLoader());
        this.orderId = (String) in.readValue(String.class.getClassLoader());


    }

    /**
     * The flags argument is ignored. This sequence is the contract the Parcel constructor reads
     * against, so a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeValue(planCode);
        dest.writeValue(planName);
        dest.writeValue(fdCode);
        dest.writeValue(fdName);
        dest.writeValue(targetPlanCode);
        dest.writeValue(targetPlanName);
        dest.writeValue(targetFdCode);
        dest.writeValue(targetFdName);

        dest.writeValue(title);
        dest.writeValue(actionDesc);
        dest.writeValue(statusDesc);
        dest.writeValue(valueText);
        dest.writeValue(valueDesc);
        dest.writeValue(confirmValueText);
        dest.writeValue(confirmValueDesc);

        dest.writeValue(type);
        dest.writeValue(action);
        dest.writeValue(status);
        dest.writeValue(ts);
        dest.writeValue(confirmTs);
        dest.writeValue(amount);
        dest.writeValue(volume);
        dest.writeValue(confirmAmount);
        dest.writeValue(confirmVolume);
        dest.writeValue(fee);
        dest.writeValue(orderId);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by reflection when unparceling a ChildOrder.
     * createFromParcel hands the parcel to the protected constructor, and newArray returns a
     * null-filled array of the requested size.
     */
    public static final Creator<ChildOrder> CREATOR = new Creator<ChildOrder>() {
        @Override
        public ChildOrder createFromParcel(Parcel in) {
            return new ChildOrder(in);
        }

        @Override
        public ChildOrder[] newArray(int size) {
            return new ChildOrder[size];
        }
    };

}
