/*
 * Holds the holding summary of one plan: gains and rates, net values, unconfirmed counts and
 * amounts, auto-invest data, the held funds and the profit documents. It moves through Parcel by
 * writeToParcel and the protected Parcel constructor, which must walk the fields in identical
 * order. The fund list is delegated to HoldingFund's creator, the auto-invest block to AIPInfoRsp,
 * and the profit documents to HoldingFund.ProfitDocuments' writeList and readList pair. Every
 * double field except totalAssets defaults to NaN.
 */
package com.sollenex.fund.commonlib.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.HoldingFund;

import java.util.ArrayList;
import java.util.List;

public class PlanHoldingRsp implements Parcelable {
    /**
     * The read order must match writeToParcel field for field. items uses HoldingFund.CREATOR, and
     * profit_documents is read with HoldingFund.ProfitDocuments.readList.
     */
    protected PlanHoldingRsp(Parcel in) {
        code = in.readString();
        dailyGain = in.readDouble();
        // createTypedArrayList returns null when writeTypedList was given a null list, so items
        // can still be null after a round trip.
        items = in.createTypedArrayList(HoldingFund.CREATOR);
        name = in.readString();
        totalAssets = in.readDouble();
        totalGain = in.readDouble();
        totalGainRate = in.readDouble();
        holdGain = in.readDouble();
        holdGainRate = in.readDouble();
        navGrtd = in.readDouble();
        nav = in.readDouble();
        ts = in.readLong();
        // writeParcelable stores the class name before the data, so the reader needs a class
        // loader that can resolve AIPInfoRsp; a null planAutoInvest is read back as null.
        planAutoInvest = in.readParcelable(AIPInfoRsp.class.getClassLoader());
        unconfirmedCount = in.readInt();
        unconfirmedAmount = in.readDouble();
        divTip = in.readString();
        unconfirmedVolume = in.readDouble();
        autoInvestCount = in.readInt();
        // The list is created first, so after a parcel round trip it is an empty list, even if it
        // was null when written.
        List<HoldingFund.ProfitDocuments> profitDocuments = HoldingFund.ProfitDocuments.readList(in);
        profit_documents = profitDocuments == null ? new ArrayList<HoldingFund.ProfitDocuments>() : profitDocuments;

    }

    public static final Parcelable.Creator<PlanHoldingRsp> CREATOR = new Parcelable.Creator<PlanHoldingRsp>() {
        @Override
        public PlanHoldingRsp createFromParcel(Parcel source) {
            return new PlanHoldingRsp(source);
        }

        @Override
        public PlanHoldingRsp[] newArray(int size) {
            return new PlanHoldingRsp[size];
        }
    };

    public String code;
    /**
     * Starts as NaN, so a value never set stays distinct from a real 0.0; NaN is unequal to
     * everything, itself included, so test it with Double.isNaN. writeDouble and readDouble carry
     * NaN through a parcel unchanged.
     */
    public double dailyGain = Double.NaN;
    public List<HoldingFund> items;
    public String name;
    public double totalAssets;
    public double totalGain = Double.NaN;
    public double totalGainRate = Double.NaN;
    public double holdGain = Double.NaN;
    public double holdGainRate = Double.NaN;
    public double navGrtd = Double.NaN;
    public double nav = Double.NaN;
    public long ts;
    public AIPInfoRsp planAutoInvest;//定投信息
    public int unconfirmedCount;// 未确认的数目
    public double unconfirmedAmount = Double.NaN;// 未确认的金额
    public double unconfirmedVolume = Double.NaN;// 未确认的份额
    public String divTip;// 分红送配
    public int autoInvestCount;// 定投成功的基金数
    public List<HoldingFund.ProfitDocuments> profit_documents = null; //收益文档

    /**
     * Objects built here keep the field initialisers, so profit_documents starts null, whereas the
     * Parcel constructor never leaves it null.
     */
    public PlanHoldingRsp() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeDouble(this.dailyGain);
        dest.writeTypedList(this.items);
        dest.writeString(this.name);
        dest.writeDouble(this.totalAssets);
        dest.writeDouble(this.totalGain);
        dest.writeDouble(this.totalGainRate);
        dest.writeDouble(this.holdGain);
        dest.writeDouble(this.holdGainRate);
        dest.writeDouble(this.navGrtd);
        dest.writeDouble(this.nav);
        dest.writeLong(this.ts);
        dest.writeParcelable(this.planAutoInvest, flags);
        dest.writeInt(this.unconfirmedCount);
        dest.writeDouble(this.unconfirmedAmount);
        dest.writeString(this.divTip);
        dest.writeDouble(this.unconfirmedVolume);
        dest.writeInt(this.autoInvestCount);
        HoldingFund.ProfitDocuments.writeList(dest, this.profit_documents);
    }
}
