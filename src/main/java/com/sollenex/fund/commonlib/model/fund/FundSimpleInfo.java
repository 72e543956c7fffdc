/*
 * Parcelable summary of one fund: codes, names, type and style, custodian and manager, rating,
 * risk level, total shares and several int status flags. writeToParcel and the Parcel constructor
 * use the same sequence, which is not the field declaration order. That sequence starts with
 * declareStatus and places subscribeStatus between riskLevel and totshare. Any new field must go
 * in the same position on both sides, or every later value is read from the wrong slot.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

public class FundSimpleInfo implements Parcelable{
    public String endDate;//截止日
    public String fdCode;//基金代码
    public String fdName;
    public int fdStatus;
    public String fdStyle;
    public String fdType;
    public String foundDate;//成立日

    public String id;
    public String keeperCode;//托管人代码
    public String keeperName;//托管人
    public String managerCode;//管理人代码
    public String managerName;//管理人
    public String rateComp;//评级公司:上海证券
    public String rating;//基金评级:七
    public String riskLevel;//风险等级:中低
    /**
     * Kept as a string, so no numeric parsing or overflow handling happens in this class.
     */
    public String totshare;//总份额:2254930802
    public String updatedAt;//更新时间

    public int withdrawStatus;
    public int auto_invest_status;
    /**
     * Is 1 only for objects built with the no-arg constructor; an object read from a parcel takes
     * whatever value was written, including 0.
     */
    public int saleStatus = 1;

    public int declareStatus;

    public int subscribeStatus;

    public FundSimpleInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // declareStatus goes first, ahead of endDate, and the constructor reads it first as well.
        dest.writeInt(this.declareStatus);
        dest.writeString(this.endDate);
        dest.writeString(this.fdCode);
        dest.writeString(this.fdName);
        dest.writeInt(this.fdStatus);
        dest.writeString(this.fdStyle);
        dest.writeString(this.fdType);
        dest.writeString(this.foundDate);
        dest.writeString(this.id);
        dest.writeString(this.keeperCode);
        dest.writeString(this.keeperName);
        dest.writeString(this.managerCode);
        dest.writeString(this.managerName);
        dest.writeString(this.rateComp);
        dest.writeString(this.rating);
        dest.writeString(this.riskLevel);
        // subscribeStatus sits between riskLevel and totshare here, and at the same point in the
        // constructor.
        dest.writeInt(this.subscribeStatus);
        dest.writeString(this.totshare);
        dest.writeString(this.updatedAt);
        dest.writeInt(this.withdrawStatus);
        dest.writeInt(this.auto_invest_status);
        dest.writeInt(this.saleStatus);
    }

    /**
     * Each read consumes the next value in the stream, so this sequence of readInt and readString
     * calls must stay identical to writeToParcel.
     */
    protected FundSimpleInfo(Parcel in) {
        this.declareStatus = in.readInt();
        this.endDate = in.readString();
        this.fdCode = in.readString();
        this.fdName = in.readString();
        this.fdStatus = in.readInt();
        this.fdStyle = in.readString();
        this.fdType = in.readString();
        this.foundDate = in.readString();
        this.id = in.readString();
        this.keeperCode = in.readString();
        this.keeperName = in.readString();
        this.managerCode = in.readString();
        this.managerName = in.readString();
        this.rateComp = in.readString();
        this.rating = in.readString();
        this.riskLevel = in.readString();
        this.subscribeStatus = in.readInt();
        this.totshare = in.readString();
        this.updatedAt = in.readString();
        this.withdrawStatus = in.readInt();
        this.auto_invest_status = in.readInt();
        this.saleStatus = in.readInt();
    }

    public static final Creator<FundSimpleInfo> CREATOR = new Creator<FundSimpleInfo>() {
        @Override
        public FundSimpleInfo createFromParcel(Parcel source) {
            return new FundSimpleInfo(source);
        }

        @Override
        public FundSimpleInfo[] newArray(int size) {
            return new FundSimpleInfo[size];
        }
    };
}
