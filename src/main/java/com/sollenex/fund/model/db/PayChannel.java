/*
 * Holds a list of payment channels with lookups over it, and makes both the list and each Channel
 * Parcelable. Each lookup returns the first match in list order: getChannel and hasChannel compare
 * the channel field ignoring case, getFirst checks the if_first flag, and getCashChannel uses the
 * isCashChannel rule that the channel contains a lowercase c. The static helpers take a list
 * directly, so they work without a PayChannel instance.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class PayChannel implements Parcelable {
    public List<Channel> list;

    /**
     * 获取被选中的支付方式
     * 如果是空，则返回null
     * 如果不是空，则返回指定的支付方式
     */
    public Channel getChannel(String cn) {
        // For example, with cn "abc" a channel stored as "ABC" matches; an empty or null cn
        // matches nothing, so the loop ends and null comes back.
        if(list==null || list.size()==0) return null;
        for (Channel c : list) {
            if (!TextUtils.isEmpty(cn) && c.channel.equalsIgnoreCase(cn)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns the first channel flagged if_first, or null when the list is null, empty or has no
     * flagged entry.
     */
    public static Channel getFirst(List<Channel> list){
        if (list == null || list.size() == 0) return null;
        for (Channel c : list) {
            if (c.if_first) {
                return c;
            }
        }
        return null;
    }

    /**
     * 是否包含指定支付渠道
     */
    public boolean hasChannel(String cn) {
        // cn is the receiver of equalsIgnoreCase, so a Channel whose channel field is null fails
        // to match instead of being dereferenced.
        if(TextUtils.isEmpty(cn) || list==null) return false;
        for (Channel c : list) {
            if(cn.equalsIgnoreCase(c.channel)){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为现金渠道，渠道中包含c为现金渠道
     */
    public static boolean isCashChannel(String cn){
        // contains is case-sensitive: "abc" counts as cash, "ABC" does not.
        return !TextUtils.isEmpty(cn) && cn.contains("c");
    }

    public static boolean isCashChannel(Channel c){
        // Same rule applied to a Channel; a null Channel is not cash.
        return c!=null && c.channel.contains("c");
    }

    /**
     * 获取现金渠道,如果没有，返回null
     */
    public static Channel getCashChannel(List<Channel> list){
        // Only the first channel passing isCashChannel is returned, even if several do.
        if(list==null||list.size()==0)return null;
        for (Channel c :list){
            if(isCashChannel(c))return c;
        }
        return null;
    }



    public static class Channel implements Parcelable {
        public String channel;
        public String name;
        public String explain;
        public double amount;
        public boolean if_usable;
        public boolean if_first;
        public boolean master;
        public String bank_serial;

        public Channel(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order differs from declaration order (explain before amount, bank_serial
            // before master, name last); the Parcel constructor reads in this same order, so the
            // two must be kept in step.
            dest.writeString(this.channel);
            dest.writeString(this.explain);
            dest.writeDouble(this.amount);
            // Booleans go as single bytes, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.if_usable ? (byte) 1 : (byte) 0);
            dest.writeByte(this.if_first ? (byte) 1 : (byte) 0);
            dest.writeString(this.bank_serial);
            dest.writeByte(this.master ? (byte) 1 : (byte) 0);
            dest.writeString(this.name);
        }

        protected Channel(Parcel in) {
            this.channel = in.readString();
            this.explain = in.readString();
            this.amount = in.readDouble();
            this.if_usable = in.readByte() != 0;
            this.if_first = in.readByte() != 0;
            this.bank_serial = in.readString();
            this.master = in.readByte() != 0;
            this.name = in.readString();
        }

        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel source) {
                return new Channel(source);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };
    }

    public PayChannel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Channel is written through its own writeToParcel; a null list is recorded as such,
        // and createTypedArrayList then gives back null.
        dest.writeTypedList(this.list);
    }

    protected PayChannel(Parcel in) {
        // Rebuilds each element through Channel.CREATOR into a new ArrayList.
        this.list = in.createTypedArrayList(Channel.CREATOR);
    }

    public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
        @Override
        public PayChannel createFromParcel(Parcel source) {
            return new PayChannel(source);
        }

        @Override
        public PayChannel[] newArray(int size) {
            return new PayChannel[size];
        }
    };
}
