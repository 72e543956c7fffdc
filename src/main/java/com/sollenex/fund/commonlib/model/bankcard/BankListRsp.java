/*
 * Carries a message and two lists of BankInfo, list and bankcard_list, and moves them through an
 * Android Parcel as a nested tree. Each level parcels its own fields in a fixed order and reads
 * them back in that same order. BankListRsp writes msg and then both lists with writeTypedList,
 * and rebuilds the lists with BankInfo.CREATOR. Each BankInfo in turn writes its pay_capital_modes
 * with writeTypedList and rebuilds them with PayCapitalMode.CREATOR.
 */
package com.sollenex.fund.commonlib.model.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BankListRsp implements Parcelable {

    public String msg;
    public List<BankInfo> list;
    public List<BankInfo> bankcard_list;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        // writeTypedList writes a null list as a marker, and createTypedArrayList returns null for
        // that marker, so a missing list stays null after the round trip.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.bankcard_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BankListRsp() {
    }

    protected BankListRsp(Parcel in) {
        this.msg = in.readString();
        this.list = in.createTypedArrayList(BankInfo.CREATOR);
        this.bankcard_list = in.createTypedArrayList(BankInfo.CREATOR);
    }

    public static final Parcelable.Creator<BankListRsp> CREATOR = new Parcelable.Creator<BankListRsp>() {
        @Override
        public BankListRsp createFromParcel(Parcel source) {
            return new BankListRsp(source);
        }

        @Override
        public BankListRsp[] newArray(int size) {
            return new BankListRsp[size];
        }
    };

    /**
     * One bank card entry. Its CREATOR is what the outer class passes to createTypedArrayList, so
     * it has to stay public and static.
     */
    public static class BankInfo implements Parcelable {

        public String id;
        public long uid;
        public String bank_name;
        public String bank_serial;
        public String trade_no;
        public String last4_card_no;
        public String mask_card_no;
        public boolean master;
        public boolean has_in_proc_apply;
        public String pay_channel;
        public long created_at;
        public long updated_at;
        /**
         * Stays null until JSON fills it or the Parcel constructor reads it.
         */
        public List<PayCapitalMode> pay_capital_modes = null;

        public BankInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected BankInfo(Parcel in) {
            this.id = in.readString();
            this.uid = in.readLong();
            this.bank_name = in.readString();
            this.bank_serial = in.readString();
            this.trade_no = in.readString();
            // Booleans travel as one byte: true is written as 1, and any non-zero byte reads back
            // as true. For example, master true is written as 1, and 1 != 0 gives true on reading.
            this.master = in.readByte() != 0;
            this.has_in_proc_apply = in.readByte() != 0;
            this.pay_channel = in.readString();
            this.created_at = in.readLong();
            this.updated_at = in.readLong();
            // mask_card_no then last4_card_no follow the timestamps in both directions, ahead of
            // pay_capital_modes.
            this.mask_card_no = in.readString();
            this.last4_card_no = in.readString();
            // Reads the capital modes last, matching the final writeTypedList in writeToParcel;
            // PayCapitalMode.CREATOR rebuilds each entry.
            this.pay_capital_modes = in.createTypedArrayList(PayCapitalMode.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order has to mirror the Parcel constructor field by field; a mismatch
            // shifts every later field.
            dest.writeString(this.id);
            dest.writeLong(this.uid);
            dest.writeString(this.bank_name);
            dest.writeString(this.bank_serial);
            dest.writeString(this.trade_no);
            dest.writeByte(master ? (byte) 1 : 0);
            dest.writeByte(has_in_proc_apply ? (byte) 1 : 0);
            dest.writeString(this.pay_channel);
            dest.writeLong(this.created_at);
            dest.writeLong(this.updated_at);
            dest.writeString(this.mask_card_no);
            dest.writeString(this.last4_card_no);
            dest.writeTypedList(this.pay_capital_modes);
        }

        public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
            @Override
            public BankInfo createFromParcel(Parcel source) {
                return new BankInfo(source);
            }

            @Override
            public BankInfo[] newArray(int size) {
                return new BankInfo[size];
            }
        };

        /**
         * One capital mode of a card, parcelled as five strings followed by if_open as one byte.
         */
        public static class PayCapitalMode implements Parcelable {
            public String capital_mode;
            public String capital_mode_name;
            public String comment;
            public String telephone;
            public String icon;
            public Boolean if_open;

            public PayCapitalMode() {
            }

            protected PayCapitalMode(Parcel in) {
                this.capital_mode = in.readString();
                this.capital_mode_name = in.readString();
                this.comment = in.readString();
                this.telephone = in.readString();
                this.icon = in.readString();
                // if_open always comes back as a non-null Boolean, true or false, because it is
                // rebuilt from the byte.
                this.if_open = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.capital_mode);
                dest.writeString(this.capital_mode_name);
                dest.writeString(this.comment);
                dest.writeString(this.telephone);
                dest.writeString(this.icon);
                dest.writeByte((byte) (if_open ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<PayCapitalMode> CREATOR = new Creator<PayCapitalMode>() {
                @Override
                public PayCapitalMode createFromParcel(Parcel source) {
                    return new PayCapitalMode(source);
                }

                @Override
                public PayCapitalMode[] newArray(int size) {
                    return new PayCapitalMode[size];
                }
            };
        }
    }
}
