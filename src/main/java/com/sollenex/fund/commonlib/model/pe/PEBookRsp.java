/*
 * Models one page of a paged list of investment plans: the outer class carries the page counters
 * and the item list, and each Item is a flat record that Android can pass between components in a
 * Parcel. Item extends FixedOrder and parcels one inherited field, channel, alongside its own
 * fields. Parceling depends on strict order: the Parcel constructor must read the fields in
 * exactly the sequence writeToParcel writes them, and CREATOR ties the two together for the
 * platform.
 */
package com.sollenex.fund.commonlib.model.pe;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.commonlib.model.trade.FixedOrder;

import java.util.List;

public class PEBookRsp {

  public int current_page;
  public int size;
  public int total_pages;
  public int total_items;
  public List<Item> items;


  public static class Item extends FixedOrder implements Parcelable  {

    public String invest_id;
    public int uid;
    public String plan_code;
    public String atype;
    public String plan_name;
    public double amount;
    public String scope_amount;
    public String run_mode;
    public String cycle;
    public int invest_interval;
    public String next_invest_date;
    /**
     * Boxed Long so a missing timestamp can be null; writeValue/readValue record the type and keep
     * that null, which writeLong could not.
     */
    public Long next_invest_date_ts;
    public Long next_execute_date_ts;
    public String status;
    public String trade_no;
    public String bankcard_no;
    public double volume;
    public String bank_name;
    public String bank_serial;
    public String card_id;
    public long created_at;
    public long updated_at;
    public int invest_count;
    public int invest_total_amount;
    public String channel_view;
    public String warn_msg;
    public String order_id;
    public String invest_type;

    /**
     * Reads each value in the order writeToParcel wrote it; adding, dropping or moving one read
     * without the matching write shifts every later field, e.g. reading card_id before bank_serial
     * would swap the two strings.
     */
    public Item(Parcel in) {
      invest_id = in.readString();
      uid = in.readInt();
      plan_code = in.readString();
      atype = in.readString();
      plan_name = in.readString();
      amount = in.readDouble();
      scope_amount = in.readString();
      run_mode = in.readString();
      cycle = in.readString();
      invest_interval = in.readInt();
      next_invest_date = in.readString();
      next_invest_date_ts = (Long) in.readValue(Long.class.getClassLoader());
      next_execute_date_ts = (Long) in.readValue(Long.class.getClassLoader());
      status = in.readString();
      trade_no = in.readString();
      bankcard_no = in.readString();
      volume = in.readDouble();
      bank_name = in.readString();
      bank_serial = in.readString();
      card_id = in.readString();
      // channel is not declared in Item, so this is the field inherited from FixedOrder; it sits
      // between card_id and created_at on both the read and write side.
      channel = in.readString();
      created_at = in.readLong();
      updated_at = in.readLong();
      invest_count = in.readInt();
      invest_total_amount = in.readInt();
      channel_view = in.readString();
      warn_msg = in.readString();
      order_id = in.readString();
      invest_type = in.readString();
    }

    /**
     * Leaves every field at its Java default: null for strings and boxed Longs, zero for numbers.
     */
    public Item() {

    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(invest_id);
      dest.writeInt(uid);
      dest.writeString(plan_code);
      dest.writeString(atype);
      dest.writeString(plan_name);
      dest.writeDouble(amount);
      dest.writeString(scope_amount);
      dest.writeString(run_mode);
      dest.writeString(cycle);
      dest.writeInt(invest_interval);
      dest.writeString(next_invest_date);
      dest.writeValue(next_invest_date_ts);
      dest.writeValue(next_execute_date_ts);
      dest.writeString(status);
      dest.writeString(trade_no);
      dest.writeString(bankcard_no);
      dest.writeDouble(volume);
      dest.writeString(bank_name);
      dest.writeString(bank_serial);
      dest.writeString(card_id);
      dest.writeString(channel);
      dest.writeLong(created_at);
      dest.writeLong(updated_at);
      dest.writeInt(invest_count);
      dest.writeInt(invest_total_amount);
      dest.writeString(channel_view);
      dest.writeString(warn_msg);
      dest.writeString(order_id);
      dest.writeString(invest_type);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Platform hook that rebuilds items from a Parcel; newArray only allocates a typed array whose
     * slots are all null.
     */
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
  }


}
