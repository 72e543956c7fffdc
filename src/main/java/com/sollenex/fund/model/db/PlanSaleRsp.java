package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable sale order response; the write and read sequences below must stay in identical order.
 */
public class PlanSaleRsp implements Parcelable {

    public String bankName;
    public String bankcardNo;
    public String channel;
    public String confirmDate;
    public String createdAt;
    public List<JsonElement> desc;
    public String fdCode;
    public String name;
    public String ifUndo;
    public String orderId;
    public String queryDate;
    public String realRate;
    public String status;
    public String updatedAt;
    public String volume;


    public PlanSaleRsp() {

    }

    public static final Parcelable.Creator<PlanSaleRsp> CREATOR = new PlanSaleRspCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankName);
        dest.writeString(this.bankcardNo);
        dest.writeString(this.channel);
        dest.writeString(this.confirmDate);
        dest.writeString(this.createdAt);
        // Written with writeList, so each JsonElement is tagged by type and must be Parcelable or
        // otherwise parcel-writable.
        dest.writeList(this.desc);
        dest.writeString(this.fdCode);
        dest.writeString(this.name);
        dest.writeString(this.ifUndo);
        dest.writeString(this.orderId);
        dest.writeString(this.queryDate);
        dest.writeString(this.realRate);
        dest.writeString(this.status);
        dest.writeString(this.updatedAt);
        dest.writeString(this.volume);
    }

    protected PlanSaleRsp(Parcel in) {
        this.bankName = in.readString();
        this.bankcardNo = in.readString();
        this.channel = in.readString();
        this.confirmDate = in.readString();
        this.createdAt = in.readString();
        // readList appends into an existing list, so one is created first; a null desc written
        // earlier reads back as an empty list.
        this.desc = new ArrayList<JsonElement>();
        // JsonElement's class loader is needed to recreate its elements from the parcel.
        in.readList(this.desc, JsonElement.class.getClassLoader());
        this.fdCode = in.readString();
        this.name = in.readString();
        this.ifUndo = in.readString();
        this.orderId = in.readString();
        this.queryDate = in.readString();
        this.realRate = in.readString();
        this.status = in.readString();
        this.updatedAt = in.readString();
        this.volume = in.readString();
    }

}
