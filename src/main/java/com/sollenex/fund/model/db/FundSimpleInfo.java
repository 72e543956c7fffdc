/*
 * A lighter fund summary with camelCase fields, passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor process the fields in the same order, ending with
 * auto_invest_status and then saleStatus. FundSimpleInfoCreator calls that constructor through
 * CREATOR, and a new field must be added to both lists at the same position.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class FundSimpleInfo implements Parcelable {

    public int declareStatus;
    public String endDate;
    public String fdCode;
    public String fdName;
    public int fdStatus;

    // 0 已关闭
    // 1 在售
    // 2 仅赎回、预约
    public int saleStatus = 1;
    public String fdStyle;
    public String fdType;
    public String foundDate;
    public String id;
    public String keeperCode;
    public String keeperName;
    public String managerCode;
    public String managerName;
    public String rateComp;
    public String rating;
    /**
     * riskLevel is a String here while FundDetail stores risk_level as an int, so copying between
     * the two needs a conversion.
     */
    public String riskLevel;
    public int subscribeStatus;
    public String totshare;
    public String updatedAt;
    public int withdrawStatus;
    public int auto_invest_status;

    /**
     * Leaves every field at its Java default except saleStatus, which starts at 1.
     */
    public FundSimpleInfo() {
    }

    protected FundSimpleInfo(Parcel in) {
        declareStatus = in.readInt();
        endDate = in.readString();
        fdCode = in.readString();
        fdName = in.readString();
        fdStatus = in.readInt();
        fdStyle = in.readString();
        fdType = in.readString();
        foundDate = in.readString();
        id = in.readString();
        keeperCode = in.readString();
        keeperName = in.readString();
        managerCode = in.readString();
        managerName = in.readString();
        rateComp = in.readString();
        rating = in.readString();
        riskLevel = in.readString();
        subscribeStatus = in.readInt();
        totshare = in.readString();
        updatedAt = in.readString();
        withdrawStatus = in.readInt();
        auto_invest_status = in.readInt();
        // saleStatus is declared near the top but read last, matching its last position in
        // writeToParcel. The order of reads, not the order of declarations, must follow the
        // writes.
        saleStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(declareStatus);
        dest.writeString(endDate);
        dest.writeString(fdCode);
        dest.writeString(fdName);
        dest.writeInt(fdStatus);
        dest.writeString(fdStyle);
        dest.writeString(fdType);
        dest.writeString(foundDate);
        dest.writeString(id);
        dest.writeString(keeperCode);
        dest.writeString(keeperName);
        dest.writeString(managerCode);
        dest.writeString(managerName);
        dest.writeString(rateComp);
        dest.writeString(rating);
        dest.writeString(riskLevel);
        dest.writeInt(subscribeStatus);
        dest.writeString(totshare);
        dest.writeString(updatedAt);
        dest.writeInt(withdrawStatus);
        dest.writeInt(auto_invest_status);
        dest.writeInt(saleStatus);
    }

    public static final Creator<FundSimpleInfo> CREATOR = new FundSimpleInfoCreator();
}
