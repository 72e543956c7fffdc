/*
 * Holds one holding's figures and lets Android pass it between components as a Parcelable. The
 * Parcel constructor reads fields back in exactly the order writeToParcel wrote them, including
 * the nested HoldingFund list, which goes through HoldingFund.CREATOR. Any field added to one side
 * must be added at the same position on the other, or every later read will shift. Amounts whose
 * value may be unknown default to Double.NaN rather than 0.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Holding implements Parcelable {

    public int fd_status;
    public String type;
    public String code;
    public String name;
//    资产
    public double market_value;
    public String market_value_explain;
//    当日收益
    public double daily_gain = Double.NaN;
    public String daily_gain_explain;
//    持有收益
    public double total_gain = Double.NaN;
    public String total_gain_explain;
//    份额
    public double volume = Double.NaN;

    public int aip_count;
    public String holding_status_tip;
    public boolean can_dividends;
    public String dividends_way;
    public boolean can_aip;
    public List<HoldingFund> items;
    public boolean is_transform;
    public String transform_desc;
    public long end_trade_date;
    public int status_count;

    public double unit_nav = Double.NaN;
    public double hold_gain = Double.NaN;
    public double hold_gain_rate = Double.NaN;

    public double total_gain_rate = Double.NaN;
    public double holding_cost = Double.NaN;
    /**
     * Unlike the NaN fields these default to 0; in the parcel they are written count first, then
     * amount, then volume, not in declaration order.
     */
    public double unconfirmed_amount;
    public double unconfirmed_volume;
    public int unconfirmed_count;
    public double nav_grtd = Double.NaN;

    public String div_tip;

    public double unpaid_income = Double.NaN;

    public Holding() {
    }

    /**
     * Must mirror writeToParcel field for field; booleans come back from a byte where any nonzero
     * value is true.
     */
    protected Holding(Parcel in) {
        fd_status = in.readInt();
        type = in.readString();
        code = in.readString();
        name = in.readString();
        market_value = in.readDouble();
        market_value_explain = in.readString();
        daily_gain = in.readDouble();
        daily_gain_explain = in.readString();
        total_gain = in.readDouble();
        total_gain_explain = in.readString();
        volume = in.readDouble();
        aip_count = in.readInt();
        holding_status_tip = in.readString();
        can_dividends = in.readByte() != 0;
        dividends_way = in.readString();
        can_aip = in.readByte() != 0;
        // Returns null when writeTypedList was given a null list, so items may be null after a
        // round trip.
        items = in.createTypedArrayList(HoldingFund.CREATOR);
        is_transform = in.readByte() != 0;
        transform_desc = in.readString();
        end_trade_date = in.readLong();
        status_count = in.readInt();

        unit_nav = in.readDouble();
        nav_grtd = in.readDouble();
        total_gain_rate = in.readDouble();
        holding_cost = in.readDouble();
        unconfirmed_count = in.readInt();
        unconfirmed_amount = in.readDouble();
        unconfirmed_volume = in.readDouble();
        div_tip = in.readString();
        unpaid_income = in.readDouble();
    }

    /**
     * Android looks up this static field by name when unparcelling; HoldingCreator simply calls
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<Holding> CREATOR = new HoldingCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fd_status);
        dest.writeString(type);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeDouble(market_value);
        dest.writeString(market_value_explain);
        dest.writeDouble(daily_gain);
        dest.writeString(daily_gain_explain);
        dest.writeDouble(total_gain);
        dest.writeString(total_gain_explain);
        dest.writeDouble(volume);
        dest.writeInt(aip_count);
        dest.writeString(holding_status_tip);
        // Booleans travel as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (can_dividends ? 1 : 0));
        dest.writeString(dividends_way);
        dest.writeByte((byte) (can_aip ? 1 : 0));
        dest.writeTypedList(items);
        dest.writeByte((byte) (is_transform ? 1 : 0));
        dest.writeString(transform_desc);
        dest.writeLong(end_trade_date);
        dest.writeInt(status_count);

        dest.writeDouble(unit_nav);
        dest.writeDouble(nav_grtd);
        dest.writeDouble(total_gain_rate);
        dest.writeDouble(holding_cost);

        dest.writeInt(unconfirmed_count);
        dest.writeDouble(unconfirmed_amount);
        dest.writeDouble(unconfirmed_volume);
        dest.writeString(div_tip);
        dest.writeDouble(unpaid_income);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
