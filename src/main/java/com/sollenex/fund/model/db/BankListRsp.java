/*
 * Response holding a message and a list of bank cards, both Parcelable so they can pass through an
 * Android Parcel. Each class writes its fields in writeToParcel and reads them back in its Parcel
 * constructor in exactly the same order and types; a mismatch shifts every read that follows. The
 * outer list is written with writeTypedList and rebuilt through BankInfo.CREATOR, which runs the
 * BankInfo Parcel constructor once per element.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 银行卡列表 从后台获取的
 *
 */
public class BankListRsp implements Parcelable {
    public String msg;
    public List<BankInfo> list;

    public static class BankInfo implements Parcelable {
        public String id;
        public long uid;
        public String bank_name;
        public String bank_serial;
        public String trade_no;
        public boolean master;
        public String pay_channel;
        public long created_at;
        public long updated_at;
        public String mask_card_no;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeLong(this.uid);
            dest.writeString(this.bank_name);
            dest.writeString(this.bank_serial);
            dest.writeString(this.trade_no);
            // master is stored as one byte, 1 for true and 0 for false, and on reading any nonzero
            // byte means true.
            dest.writeByte(this.master ? (byte) 1 : (byte) 0);
            dest.writeString(this.pay_channel);
            dest.writeLong(this.created_at);
            dest.writeLong(this.updated_at);
            dest.writeString(this.mask_card_no);
        }

        public BankInfo() {
        }

        protected BankInfo(Parcel in) {
            this.id = in.readString();
            this.uid = in.readLong();
            this.bank_name = in.readString();
            this.bank_serial = in.readString();
            this.trade_no = in.readString();
            this.master = in.readByte() != 0;
            this.pay_channel = in.readString();
            this.created_at = in.readLong();
            this.updated_at = in.readLong();
            this.mask_card_no = in.readString();
        }

        /**
         * Android finds this static CREATOR field by name to rebuild BankInfo objects and arrays
         * from a Parcel.
         */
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        // A null list is written as a marker that createTypedArrayList reads back as null;
        // otherwise each element is written, and on reading it is rebuilt as a new BankInfo in a
        // new ArrayList.
        dest.writeTypedList(list);
    }

    public BankListRsp() {
    }

    protected BankListRsp(Parcel in) {
        this.msg = in.readString();
        list = in.createTypedArrayList(BankInfo.CREATOR);
    }

    public static final Creator<BankListRsp> CREATOR = new Creator<BankListRsp>() {
        @Override
        public BankListRsp createFromParcel(Parcel source) {
            return new BankListRsp(source);
        }

        @Override
        public BankListRsp[] newArray(int size) {
            return new BankListRsp[size];
        }
    };
}
