/*
 * Groups the trading accounts whose holdings can be converted, together with the name and code of
 * the target product. It parcels them as two strings followed by the account list.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换产品持仓
 */
public class TradeAccountHoldings implements Parcelable {

    /**
     * items	Object	交易账户列表
     * target_fd_name	String	目标转入产品名称
     * target_fd_code	String	目标转入产品代码
     */

    @Expose
    @SerializedName("items")
    public List<TradeAccountHolding> items = null;

    @Expose
    @SerializedName("target_fd_name")
    public String targetFdName;

    @Expose
    @SerializedName("target_fd_code")
    public String targetFdCode;

    public TradeAccountHoldings() {
    }

    /**
     * Reads the two target strings before the list, matching writeToParcel. Afterwards items is
     * always a new non-null list, with each element rebuilt through TradeAccountHolding.CREATOR.
     */
    protected TradeAccountHoldings(Parcel in) {
        this.targetFdName = (String) in.readValue(String.class.getClassLoader());
        this.targetFdCode = (String) in.readValue(String.class.getClassLoader());
        this.items = new ArrayList<>();
        in.readList(this.items, TradeAccountHolding.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.targetFdName);
        dest.writeValue(this.targetFdCode);
        dest.writeList(this.items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TradeAccountHoldings> CREATOR = new Creator<TradeAccountHoldings>() {
        @Override
        public TradeAccountHoldings createFromParcel(Parcel source) {
            return new TradeAccountHoldings(source);
        }

        @Override
        public TradeAccountHoldings[] newArray(int size) {
            return new TradeAccountHoldings[size];
        }
    };
}
