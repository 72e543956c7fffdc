/*
 * Parcelable record of a fund's trade availability: buy, sale and transform flags, status and risk
 * numbers, tip lines and button texts. writeToParcel and the Parcel constructor share one field
 * order. It starts with type, ends with sale_text_new, and does not follow the declaration order.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TradeStatus implements Parcelable {
    public boolean can_buy;
    public boolean can_sale;
    public int fd_status;
    public List<String> tips;
    public String buy_text; // 买入按钮上的文字
    public String sale_text; // 卖出按钮上的文字
    public String name;
    public String type;
    public int risk_level;
    // 现金管理类赎回状态文本
    public String sale_text_new;
    public boolean hide_transform; // 是否展示转换入口
    public boolean can_transform; // 是否开放转换
    public String transform_text; // 调仓按钮文本

    public TradeStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // Each boolean travels as one byte, 1 or 0, and is read back with != 0, so any nonzero
        // byte means true.
        dest.writeByte(this.can_buy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.can_sale ? (byte) 1 : (byte) 0);
        dest.writeInt(this.fd_status);
        // writeStringList pairs with createStringArrayList, which returns a new ArrayList, or null
        // when null was written.
        dest.writeStringList(this.tips);
        dest.writeString(this.name);
        dest.writeInt(this.risk_level);
        dest.writeString(this.sale_text);
        dest.writeString(this.buy_text);
        dest.writeString(this.transform_text);
        // transform_text, can_transform and hide_transform are written in this order, unlike their
        // declarations, and the constructor reads them the same way.
        dest.writeByte(this.can_transform ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hide_transform ? (byte) 1 : (byte) 0);
        dest.writeString(this.sale_text_new);
    }

    protected TradeStatus(Parcel in) {
        this.type = in.readString();
        this.can_buy = in.readByte() != 0;
        this.can_sale = in.readByte() != 0;
        this.fd_status = in.readInt();
        this.tips = in.createStringArrayList();
        this.name = in.readString();
        this.risk_level = in.readInt();
        this.sale_text = in.readString();
        this.buy_text = in.readString();
        this.transform_text = in.readString();
        this.can_transform = in.readByte() != 0;
        this.hide_transform = in.readByte() != 0;
        this.sale_text_new = in.readString();
    }

    public static final Parcelable.Creator<TradeStatus> CREATOR = new Parcelable.Creator<TradeStatus>() {
        @Override
        public TradeStatus createFromParcel(Parcel source) {
            return new TradeStatus(source);
        }

        @Override
        public TradeStatus[] newArray(int size) {
            return new TradeStatus[size];
        }
    };
}
