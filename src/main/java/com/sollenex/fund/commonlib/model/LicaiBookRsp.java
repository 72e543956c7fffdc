/*
 * Models one page of investment-plan records as a list of Item plus paging counters. Each Item
 * extends FixedOrder and can be sent through an Android Parcel. Its Parcel constructor and
 * writeToParcel move 27 values in one fixed order. That order includes channel, which Item does
 * not declare and so inherits from FixedOrder. CREATOR rebuilds single items and arrays for Parcel
 * readers.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.commonlib.model.trade.FixedOrder;

import java.util.List;

public class LicaiBookRsp {

    /**
     * Entries of the current page; the paging numbers sit in the four int fields below.
     */
    public List<Item> items;

    public int total_pages;
    public int size;
    public int total_items;
    public int current_page;

    /**
     * The only constructor declared here takes a Parcel, so instances in this code come through
     * CREATOR.
     */
    public static class Item extends FixedOrder implements Parcelable {

        public String invest_id;
        public int uid;
        public String plan_code;
        public String atype;
        public String plan_name;
        public float amount;
        public String scope_amount;
        public String run_mode;
        public String cycle;
        public int invest_interval;
        public String next_invest_date;
        public long next_invest_date_ts;
        public long next_execute_date_ts;
        public String status;
        public String trade_no;
        public String bankcard_no;
        public String bank_name;
        public String bank_serial;
        public String card_id;
        public long created_at;
        public long updated_at;
        public int invest_count;
        /**
         * Held as an int, unlike the float amount, so it travels with writeInt and readInt.
         */
        public int invest_total_amount;

        /**
         * 支付渠道
         */
        public String channel_view;

        public String warn_msg;
        public String order_id;


        /**
         * Reads in exactly the order writeToParcel writes. A type mismatch, such as readInt where
         * writeFloat was used, misreads every value after it.
         */
        protected Item(Parcel in) {
            this.invest_id = in.readString();
            this.uid = in.readInt();
            this.plan_code = in.readString();
            this.atype = in.readString();
            this.plan_name = in.readString();
            this.amount = in.readFloat();
            this.scope_amount = in.readString();
            this.run_mode = in.readString();
            this.cycle = in.readString();
            this.invest_interval = in.readInt();
            this.next_invest_date = in.readString();
            this.next_invest_date_ts = in.readLong();
            this.next_execute_date_ts = in.readLong();
            this.status = in.readString();
            this.trade_no = in.readString();
            this.bankcard_no = in.readString();
            this.bank_name = in.readString();
            this.bank_serial = in.readString();
            this.card_id = in.readString();
            // channel is inherited from FixedOrder. It sits between card_id and created_at in both
            // directions.
            this.channel = in.readString();
            this.created_at = in.readLong();
            this.updated_at = in.readLong();
            this.invest_count = in.readInt();
            this.invest_total_amount = in.readInt();
            this.channel_view = in.readString();
            this.warn_msg = in.readString();
            order_id = in.readString();
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of writes is the wire format. Each line must match the read at the same
            // position in the Parcel constructor: for example, amount goes sixth as a float and
            // order_id goes last as a string.
            dest.writeString(this.invest_id);
            dest.writeInt(this.uid);
            dest.writeString(this.plan_code);
            dest.writeString(this.atype);
            dest.writeString(this.plan_name);
            dest.writeFloat(this.amount);
            dest.writeString(this.scope_amount);
            dest.writeString(this.run_mode);
            dest.writeString(this.cycle);
            dest.writeInt(this.invest_interval);
            dest.writeString(this.next_invest_date);
            dest.writeLong(this.next_invest_date_ts);
            dest.writeLong(this.next_execute_date_ts);
            dest.writeString(this.status);
            dest.writeString(this.trade_no);
            dest.writeString(this.bankcard_no);
            dest.writeString(this.bank_name);
            dest.writeString(this.bank_serial);
            dest.writeString(this.card_id);
            dest.writeString(this.channel);
            dest.writeLong(this.created_at);
            dest.writeLong(this.updated_at);
            dest.writeInt(this.invest_count);
            dest.writeInt(this.invest_total_amount);
            dest.writeString(this.channel_view);
            dest.writeString(this.warn_msg);
            dest.writeString(order_id);
        }
    }
}
