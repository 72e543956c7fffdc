/*
 * Holds one trading account and the products held in it. Gson fills it from the annotated names,
 * and it passes between Android components as a Parcelable. The account's own fields are written
 * with writeValue and its holdings with writeList, and the Parcel constructor reads them back in
 * that same order. Each list element is a Holding, itself Parcelable, so readList rebuilds it
 * through Holding.CREATOR using Holding's class loader.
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
public class TradeAccountHolding implements Parcelable {

    public static final Creator<TradeAccountHolding> CREATOR = new Creator<TradeAccountHolding>() {
        @Override
        public TradeAccountHolding createFromParcel(Parcel source) {
            return new TradeAccountHolding(source);
        }

        @Override
        public TradeAccountHolding[] newArray(int size) {
            return new TradeAccountHolding[size];
        }
    };

    /**
     * transaction_account_id	String	交易账户 ID
     * card_id	Number	用户银行卡 ID
     * name	String	银行名称
     * bank_serial	String	银行代号
     * icon	String	图标
     * list	Object	持仓产品列表
     */

    @Expose
    @SerializedName("transaction_account_id")
    public String transactionAccountId;

    @Expose
    @SerializedName("card_id")
    public Long cardId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("bank_serial")
    public String bankSerial;

    @Expose
    @SerializedName("icon")
    public String icon;

    /**
     * Null until Gson or the Parcel constructor fills it; after unparceling it is never null,
     * because the constructor creates a list before reading into it.
     */
    @Expose
    @SerializedName("list")
    public List<Holding> list = null;

    public TradeAccountHolding() {
    }

    /**
     * Reads the five account fields in the order writeToParcel writes them, before the list; a
     * change on either side must be mirrored on the other.
     */
    protected TradeAccountHolding(Parcel in) {
        this.transactionAccountId = (String) in.readValue(String.class.getClassLoader());
        this.cardId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.bankSerial = (String) in.readValue(String.class.getClassLoader());
        this.icon = (String) in.readValue(String.class.getClassLoader());
        // The list is created first because readList appends into an existing list rather than
        // returning one.
        this.list = new ArrayList<>();
        in.readList(this.list, Holding.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.transactionAccountId);
        dest.writeValue(this.cardId);
        dest.writeValue(this.name);
        dest.writeValue(this.bankSerial);
        dest.writeValue(this.icon);
        dest.writeList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Holding implements Parcelable {

        /**
         * fd_code	String	产品代码
         * fd_name	String	产品名称
         * volume	Number	持仓量
         */

        @Expose
        @SerializedName("fd_code")
        public String fdCode;

        @Expose
        @SerializedName("fd_name")
        public String fdName;

        @Expose
        @SerializedName("volume")
        public Double volume;

        public String transactionAccountId;

        /**
         * The field order here (code, name, account id, volume) must match writeToParcel; volume
         * is a boxed Double, so a null volume comes back as null.
         */
        protected Holding(Parcel in) {
            this.fdCode = (String) in.readValue(String.class.getClassLoader());
            this.fdName = (String) in.readValue(String.class.getClassLoader());
            this.transactionAccountId = (String) in.readValue(String.class.getClassLoader());
            this.volume = (Double) in.readValue(Double.class.getClassLoader());
        }

        public Holding() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.fdCode);
            dest.writeValue(this.fdName);
            dest.writeValue(this.transactionAccountId);
            dest.writeValue(this.volume);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Holding> CREATOR = new Creator<Holding>() {
            @Override
            public Holding createFromParcel(Parcel source) {
                return new Holding(source);
            }

            @Override
            public Holding[] newArray(int size) {
                return new Holding[size];
            }
        };
    }
}
