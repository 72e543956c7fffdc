/*
 * Holds one fund position: its code and name, market value, gains, unconfirmed amounts and shares,
 * trade dates, cost, NAV values, an auto-invest record and a list of profit documents. Several
 * double fields start as NaN rather than 0, so a value that was never assigned can be told apart
 * from a real zero with Double.isNaN. Parcelable support is hand-written: writeToParcel and the
 * Parcel constructor follow one fixed order that does not match the field declarations. The profit
 * documents are written in their own length-prefixed format by the static writeList and readList.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HoldingFund implements Parcelable {
    public String fdCode;
    public String fdName;
    public double marketValue;
    /**
     * 昨日收益
     */
    public double dailyGain = Double.NaN;
    /**
     * 累计收益
     */
    public double totalGain = Double.NaN;

    /**
     * 未确认金额
     */
    public double unconfirmedAmount;
    /**
     * 待确认份额
     */
    public double unconfirmedVolume;
    /**
     * 可用份额
     */
    public double usableRemainShare;

    public int unconfirmed_count;
    public int auto_invest_count;
    public double volume;

    public String type;

    /**
     * 盈亏统计日期
     */
    public long ts;

    public long start_trade_date;
    public long end_trade_date;

    /**
     * 单位成本
     */
    public double holdingCost;

    public String dividendsWay;

    /**
     * 持有收益
     */
    public double holdGain = Double.NaN;

    /**
     * 持有收益率
     */
    public double holdGainRate = Double.NaN;

    /**
     * 持有收益占比
     */
    public double portion = 0;

    public double navGrtd;
    /**
     * Written with writeParcelable, so AIPInfoRsp must implement Parcelable. A null reference is
     * written as a null marker and read back as null.
     */
    public AIPInfoRsp fund_auto_invest;

    /**
     * 未付收益
     */
    public double unpaid_income = Double.NaN;


    /**
     * 单位净值
     */
    public double nav = Double.NaN;

    /**
     * 总收益率
     */
    public double totalGainRate = Double.NaN;

    public String divTip;

    /**
     * ProfitDocuments is a static nested class and not Parcelable, so writeToParcel writes this
     * list with ProfitDocuments.writeList.
     */
    public List<ProfitDocuments> profit_documents = null;

    public static class ProfitDocuments {
        public String type;
        public List<String> docs;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getDocs() {
            return docs;
        }

        public void setDocs(List<String> docs) {
            this.docs = docs;
        }

        /**
         * Writes the list's size (-1 for null), then each element's type and docs.
         */
        public static void writeList(Parcel dest, List<ProfitDocuments> list) {
            // A size of -1 stands for a null list, so readList can return null instead of an empty
            // list. For example, two entries are written as 2, type1, docs1, type2, docs2.
            dest.writeInt(list == null ? -1 : list.size());
            if (list != null) {
                for (ProfitDocuments doc : list) {
                    dest.writeString(doc.type);
                    // writeStringList also accepts a null docs list, and createStringArrayList in
                    // readList turns it back into null.
                    dest.writeStringList(doc.docs);
                }
            }
        }

        /**
         * Reads a list written by writeList; null when null was written.
         */
        public static List<ProfitDocuments> readList(Parcel in) {
            // A negative count means null was written. A count of 0 gives an empty list.
            int count = in.readInt();
            if (count < 0) {
                return null;
            }
            // Presizes the list to the stored count so the loop below never grows it.
            List<ProfitDocuments> list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                ProfitDocuments doc = new ProfitDocuments();
                doc.type = in.readString();
                doc.docs = in.createStringArrayList();
                list.add(doc);
            }
            return list;
        }
    }

    public HoldingFund() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, starting with dailyGain and
     * dividendsWay, not in declaration order. A new field has to go in at the same position in
     * both methods, or every later value is read from the wrong bytes.
     */
    protected HoldingFund(Parcel in) {
        dailyGain = in.readDouble();
        dividendsWay = in.readString();
        fdCode = in.readString();
        fdName = in.readString();
        marketValue = in.readDouble();
        totalGain = in.readDouble();
        unconfirmedAmount = in.readDouble();
        unconfirmedVolume = in.readDouble();
        usableRemainShare = in.readDouble();
        unconfirmed_count = in.readInt();
        auto_invest_count = in.readInt();
        volume = in.readDouble();
        // The AIPInfoRsp class loader lets readParcelable find that class's CREATOR.
        fund_auto_invest = in.readParcelable(AIPInfoRsp.class.getClassLoader());
        type = in.readString();
        ts = in.readLong();
        start_trade_date = in.readLong();
        end_trade_date = in.readLong();
        holdGain = in.readDouble();
        holdGainRate = in.readDouble();
        portion = in.readDouble();
        unpaid_income = in.readDouble();
        holdingCost = in.readDouble();
        navGrtd = in.readDouble();
        nav = in.readDouble();
        totalGainRate = in.readDouble();
        divTip = in.readString();
        // Comes last and reads the int count plus the type and docs pairs that
        // ProfitDocuments.writeList stored.
        profit_documents = ProfitDocuments.readList(in);


    }

    public static final Creator<HoldingFund> CREATOR = new Creator<HoldingFund>() {
        @Override
        public HoldingFund createFromParcel(Parcel in) {
            return new HoldingFund(in);
        }

        @Override
        public HoldingFund[] newArray(int size) {
            return new HoldingFund[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Mirror of the Parcel constructor, so any reordering here must be matched there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeDouble(dailyGain);
        dest.writeString(dividendsWay);
        dest.writeString(fdCode);
        dest.writeString(fdName);
        dest.writeDouble(marketValue);
        dest.writeDouble(totalGain);
        dest.writeDouble(unconfirmedAmount);
        dest.writeDouble(unconfirmedVolume);
        dest.writeDouble(usableRemainShare);
        dest.writeInt(unconfirmed_count);
        dest.writeInt(auto_invest_count);
        dest.writeDouble(volume);
        // The caller's flags are passed on to the nested parcelable.
        dest.writeParcelable(fund_auto_invest, flags);
        dest.writeString(type);
        dest.writeLong(ts);
        dest.writeLong(start_trade_date);
        dest.writeLong(end_trade_date);
        dest.writeDouble(holdGain);
        dest.writeDouble(holdGainRate);
        dest.writeDouble(portion);
        dest.writeDouble(unpaid_income);
        dest.writeDouble(holdingCost);
        dest.writeDouble(navGrtd);
        dest.writeDouble(nav);
        dest.writeDouble(totalGainRate);
        dest.writeString(divTip);
        ProfitDocuments.writeList(dest, profit_documents);

    }
}
