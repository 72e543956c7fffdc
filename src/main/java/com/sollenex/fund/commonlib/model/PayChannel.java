/*
 * Holds the payment channels offered for a trade and looks them up by channel code, by the master
 * flag, by the if_first flag, or by whether a code contains "c". Each lookup walks the list in
 * order and returns the first match, or null or false when the list is null or empty. Static
 * helpers also test a code for "c" or "r". Both PayChannel and its nested Channel cross Android
 * Parcels, with the outer list written as a typed list of Channel.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class PayChannel implements Parcelable {

    public List<Channel> list;

    /**
     * Case-insensitive match on the channel code. An empty or null argument matches no entry, so
     * the result is null. For example, "ABC" finds an entry whose channel is "abc".
     */
    public Channel getChannel(String channel) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (Channel entry : list) {
            if (!TextUtils.isEmpty(channel) && entry.channel.equalsIgnoreCase(channel)) {
                return entry;
            }
        }
        return null;
    }
    /**
     * Returns the first entry with master set, whatever its other flags such as if_usable.
     */
    public Channel getFirstBankChannel() {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (Channel entry : list) {
            if (entry.master) {
                return entry;
            }
        }
        return null;
    }


    /**
     * Static, so it works on any channel list; returns the first entry flagged if_first.
     */
    public static Channel getFirst(List<Channel> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (Channel entry : list) {
            if (entry.if_first) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Calls equalsIgnoreCase on the argument, so an entry whose channel is null just does not
     * match. An empty argument or a null list gives false.
     */
    public boolean hasChannel(String channel) {
        if (TextUtils.isEmpty(channel) || list == null) {
            return false;
        }

        for (Channel entry : list) {
            if (channel.equalsIgnoreCase(entry.channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是现金支付通道
     */
    public static boolean isCashChannel(String channel) {
        // Substring test, case-sensitive: "c" and "bc" both give true, while "C", null and "" give
        // false.
        if (TextUtils.isEmpty(channel)) {
            return false;
        } else {
            return channel.contains("c");
        }
    }

    /**
     * 汇款渠道
     */
    public static boolean isRemittanceChannel(String channel) {
        // Same substring test for a lowercase "r": "r" gives true, while null and "" give false.
        if (TextUtils.isEmpty(channel)) {
            return false;
        } else {
            return channel.contains("r");
        }
    }
    /**
     * 是否是现金支付通道
     */
    public static boolean isCashChannel(Channel channel) {
        // Overload for a Channel object. A null Channel gives false; otherwise it runs the same
        // lowercase "c" substring test on its channel field.
        if (channel == null) {
            return false;
        } else {
            return channel.channel.contains("c");
        }
    }

    /**
     * Returns the first entry that passes isCashChannel(Channel), in list order.
     */
    public static Channel getCashChannel(List<Channel> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (Channel entry : list) {
            if (isCashChannel(entry)) {
                return entry;
            }
        }
        return null;
    }


    /**
     * One payment option. Its Parcel form carries sixteen values in the order of writeToParcel,
     * and the Parcel constructor must read them in that same order.
     */
    public static class Channel implements Parcelable {
        public String channel;
        public String explain;
        public String highlight;
        public String name;
        public double amount;
        /**
         * volume and if_open are boxed, so they may be null on a Channel built without a Parcel.
         */
        public Double volume;
        public boolean if_usable;
        public Boolean if_open;
        public boolean if_first;
        public String bank_serial;
        public boolean master;
        public long card_id;
        public String alert;
        public String transaction_account_id;

        public String alert_url;
        public String telephone;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.channel);
            dest.writeString(this.explain);
            dest.writeDouble(this.amount);
            // Booleans go as one byte each, 1 for true and 0 for false, and are read back as != 0.
            dest.writeByte(this.if_usable ? (byte) 1 : (byte) 0);
            dest.writeByte(this.if_first ? (byte) 1 : (byte) 0);
            dest.writeString(this.bank_serial);
            dest.writeByte(this.master ? (byte) 1 : (byte) 0);
            dest.writeString(this.name);
            dest.writeLong(this.card_id);
            dest.writeString(this.alert);
            dest.writeString(this.alert_url);
            dest.writeString(this.telephone);
            // A null if_open is written as 0, so it comes back as false, not null.
            dest.writeByte((byte) (if_open != null && if_open ? 1 : 0));
            // A null volume is written as 0, so after the round trip volume is 0.0 rather than
            // null.
            dest.writeDouble(this.volume != null ? this.volume : 0);
            dest.writeString(this.highlight);
            dest.writeString(this.transaction_account_id);
        }

        public Channel() {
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
            this.card_id = in.readLong();
            this.alert = in.readString();
            this.alert_url = in.readString();
            this.telephone = in.readString();
            this.if_open=in.readByte()!=0;
            this.volume = in.readDouble();
            this.highlight=in.readString();
            this.transaction_account_id=in.readString();

        }

        public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList runs Channel.writeToParcel for each entry; createTypedArrayList in the
        // constructor rebuilds them with Channel.CREATOR.
        dest.writeTypedList(this.list);
    }

    public PayChannel() {
    }

    protected PayChannel(Parcel in) {
        this.list = in.createTypedArrayList(Channel.CREATOR);
    }

    public static final Parcelable.Creator<PayChannel> CREATOR = new Parcelable.Creator<PayChannel>() {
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
