/*
 * Carries the result of a plan sell order, including a list of JSON fragments in desc, and moves
 * it through Parcel. writeToParcel turns each desc element into its JSON text and writes the list
 * as strings among the plain string fields. The protected Parcel constructor, reached via CREATOR,
 * reads the same order and parses each string back into a JsonElement with Gson's JsonParser. All
 * other fields, amounts and dates included, are strings.
 */
package com.sollenex.fund.commonlib.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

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
        // Each JsonElement is written as its JSON text, since JsonElement is not parcel-writable.
        List<String> descJson = null;
        if (this.desc != null) {
            descJson = new ArrayList<String>();
            for (JsonElement element : this.desc) {
                // A null element stays a null string. A primitive "a" is written with its quotes
                // as "\"a\"", and an object {"k":1} as {"k":1}; JsonParser turns each back into an
                // equal tree.
                descJson.add(element == null ? null : element.toString());
            }
        }
        dest.writeStringList(descJson);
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

    /**
     * Reads in writeToParcel's order, with the desc string list between createdAt and fdCode in
     * both.
     */
    protected PlanSaleRsp(Parcel in) {
        this.bankName = in.readString();
        this.bankcardNo = in.readString();
        this.channel = in.readString();
        this.confirmDate = in.readString();
        this.createdAt = in.readString();
        // A null desc comes back as an empty list; each element is parsed from its JSON text.
        this.desc = new ArrayList<JsonElement>();
        List<String> descJson = in.createStringArrayList();
        if (descJson != null) {
            for (String json : descJson) {
                // A null string becomes a null entry rather than JsonNull; JsonParser throws a
                // JsonSyntaxException on malformed text, but text produced by toString in
                // writeToParcel parses back.
                this.desc.add(json == null ? null : new JsonParser().parse(json));
            }
        }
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

    public static final Parcelable.Creator<PlanSaleRsp> CREATOR = new Parcelable.Creator<PlanSaleRsp>() {
        @Override
        public PlanSaleRsp createFromParcel(Parcel source) {
            return new PlanSaleRsp(source);
        }

        @Override
        public PlanSaleRsp[] newArray(int size) {
            return new PlanSaleRsp[size];
        }
    };
}
