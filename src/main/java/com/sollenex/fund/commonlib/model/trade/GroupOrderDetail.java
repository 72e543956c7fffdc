/*
 * Holds a grouped order's detail, filled by Gson from the JSON keys named in @SerializedName and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same nineteen scalar fields in the same order, then the sub-order list. SubOrderList
 * and its orders are written and read by their own Parcel code, nested inside that list. Boxed
 * types with writeValue/readValue let each scalar stay null across a round trip. The framework
 * rebuilds instances through CREATOR, so the write sequence and the read sequence must always
 * change together.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupOrderDetail implements Parcelable {
    @Expose
    @SerializedName("order_id")
    public String orderId;

    /**
     * Boxed Long, so a missing JSON key or a null written to the Parcel leaves it null rather than
     * 0.
     */
    @Expose
    @SerializedName("uid")
    public Long uid;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("ttype")
    public String ttype;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("action")
    public String action;

    @Expose
    @SerializedName("target_code")
    public String targetCode;

    @Expose
    @SerializedName("target_name")
    public String targetName;

    @Expose
    @SerializedName("status_desc")
    public String statusDesc;

    @Expose
    @SerializedName("action_desc")
    public String actionDesc;

    @Expose
    @SerializedName("value_desc")
    public String valueDesc;

    @Expose
    @SerializedName("created_at")
    public Long createdAt;

    @Expose
    @SerializedName("final_confirm_date")
    public Long finalConfirmDate;

    /**
     * The three totals are boxed Double, so null (key absent) stays distinct from 0.0.
     */
    @Expose
    @SerializedName("total_confirm_amount")
    public Double totalConfirmAmount;

    @Expose
    @SerializedName("total_confirm_volume")
    public Double totalConfirmVolume;

    @Expose
    @SerializedName("total_fee")
    public Double totalFee;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("bank_name")
    public String bankName;

    /**
     * Null after the no-arg constructor and when the JSON lacks the key. After unparceling it is a
     * non-null ArrayList.
     */
    @Expose
    @SerializedName("sub_order_list")
    public List<SubOrderList> subOrderList = null;

    /**
     * Every field starts null here until Gson or the caller assigns it.
     */
    public GroupOrderDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Each readValue returns the tagged object or
     * null, so reordering either side shifts every later field or throws ClassCastException at a
     * cast.
     */
    protected GroupOrderDetail(Parcel in) {
        this.orderId = (String)in.readValue(String.class.getClassLoader());
        this.uid = (Long)in.readValue(Long.class.getClassLoader());
        this.code = (String)in.readValue(String.class.getClassLoader());
        this.name = (String)in.readValue(String.class.getClassLoader());
        this.ttype = (String)in.readValue(String.class.getClassLoader());
        this.status = (String)in.readValue(String.class.getClassLoader());
        this.action = (String)in.readValue(String.class.getClassLoader());
        this.targetCode = (String)in.readValue(String.class.getClassLoader());
        this.targetName = (String)in.readValue(String.class.getClassLoader());
        this.statusDesc = (String)in.readValue(String.class.getClassLoader());
        this.actionDesc = (String)in.readValue(String.class.getClassLoader());
        this.valueDesc = (String)in.readValue(String.class.getClassLoader());
        this.createdAt = (Long)in.readValue(Long.class.getClassLoader());
        this.finalConfirmDate = (Long)in.readValue(Long.class.getClassLoader());
        this.totalConfirmAmount = (Double)in.readValue(Long.class.getClassLoader());
        this.totalConfirmVolume = (Double)in.readValue(Long.class.getClassLoader());
        this.totalFee = (Double)in.readValue(Double.class.getClassLoader());
        this.title = (String)in.readValue(String.class.getClassLoader());
        this.bankName = (String)in.readValue(String.class.getClassLoader());
        // readList appends into the list it is given, so a fresh list is needed. If null was
        // written, nothing is added and the list stays empty, so a null list does not survive the
        // round trip.
        this.subOrderList = new ArrayList<>();
        in.readList(this.subOrderList, SubOrderList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(orderId);
        dest.writeValue(uid);
        dest.writeValue(code);
        dest.writeValue(name);
        dest.writeValue(ttype);
        dest.writeValue(status);
        dest.writeValue(action);
        dest.writeValue(targetCode);
        dest.writeValue(targetName);
        dest.writeValue(statusDesc);
        dest.writeValue(actionDesc);
        dest.writeValue(valueDesc);
        dest.writeValue(createdAt);
        dest.writeValue(finalConfirmDate);
        dest.writeValue(totalConfirmAmount);
        dest.writeValue(totalConfirmVolume);
        dest.writeValue(totalFee);
        dest.writeValue(title);
        dest.writeValue(bankName);
        // writeList passes each SubOrderList to writeValue, which records its class and calls its
        // writeToParcel.
        dest.writeList(subOrderList);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this public static field by name to rebuild instances from a Parcel;
     * newArray backs typed arrays.
     */
    public static final Creator<GroupOrderDetail> CREATOR = new Creator<GroupOrderDetail>() {
        @Override
        public GroupOrderDetail createFromParcel(Parcel in) {
            return new GroupOrderDetail(in);
        }

        @Override
        public GroupOrderDetail[] newArray(int size) {
            return new GroupOrderDetail[size];
        }
    };

    /**
     * One group of child orders that share an action. It is a static nested class, so it holds
     * no reference to an enclosing GroupOrderDetail.
     */
    public static class SubOrderList implements Parcelable {
        @Expose
        @SerializedName("action_text")
        public String actionText;
        @Expose
        @SerializedName("action")
        public String action;
        /**
         * Elements are unparceled with ChildOrder's class loader, so ChildOrder must be a type
         * that writeValue accepts.
         */
        @Expose
        @SerializedName("orders")
        public List<ChildOrder> orders = null;

        public SubOrderList() {
        }

        /**
         * Reads action before actionText to match writeToParcel, even though the fields are
         * declared the other way round.
         */
        protected SubOrderList(Parcel in) {
            action = (String) in.readValue(String.class.getClassLoader());
            actionText = (String)in.readValue(String.class.getClassLoader());
            // As with the outer list, readList fills a fresh ArrayList, and a null orders list
            // comes back empty.
            orders = new ArrayList<>();
            in.readList(orders, ChildOrder.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(action);
            dest.writeValue(actionText);
            dest.writeList(orders);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // static nested class, so the creator is a static field as the framework requires
        public static final Creator<SubOrderList> CREATOR = new Creator<SubOrderList>() {
            @Override
            public SubOrderList createFromParcel(Parcel in) {
                return new SubOrderList(in);
            }

            @Override
            public SubOrderList[] newArray(int size) {
                return new SubOrderList[size];
            }
        };
    }
}
