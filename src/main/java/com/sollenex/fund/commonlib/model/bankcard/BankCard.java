/*
 * Holds one bank card record, supports transfer through an Android Parcel and supports shallow
 * cloning. The record has an optional Long id, the uid, bank name and serial, trade number, pay
 * channel, a masked card number and a byte-array form of that number. writeToParcel writes the
 * eight fields in declaration order, and the Parcel constructor reads them back in exactly that
 * order, so any change to the fields has to be made on both sides.
 */
package com.sollenex.fund.commonlib.model.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCard implements Parcelable, Cloneable {

    /**
     * The id is a boxed Long so a card can exist without one; it is parcelled with writeValue,
     * which keeps null.
     */
    private Long id;

    private String uid;

    private String bank_name;

    private String bank_serial;

    private String trade_no;

    private String pay_channel;

    private String mask_card_no;

    /**
     * The array is stored and returned by reference: the getter, the setter and clone all share
     * the same array object.
     */
    private byte[] mask_card_no_save;

    @Override
    public Object clone() {
        Object o;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            o = null;
        }
        return o;
    }

    public BankCard() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public BankCard(Long id) {
        this.id = id;
    }

    public BankCard(Long id, String uid, String bank_name, String bank_serial, String trade_no, String pay_channel, String mask_card_no, byte[] mask_card_no_save) {
        this.id = id;
        this.uid = uid;
        this.bank_name = bank_name;
        this.bank_serial = bank_serial;
        this.trade_no = trade_no;
        this.pay_channel = pay_channel;
        this.mask_card_no = mask_card_no;
        this.mask_card_no_save = mask_card_no_save;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_serial() {
        return bank_serial;
    }

    public void setBank_serial(String bank_serial) {
        this.bank_serial = bank_serial;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public String getMask_card_no() {
        return mask_card_no;
    }

    public void setMask_card_no(String mask_card_no) {
        this.mask_card_no = mask_card_no;
    }

    public byte[] getMask_card_no_save() {
        return mask_card_no_save;
    }

    public void setMask_card_no_save(byte[] mask_card_no_save) {
        this.mask_card_no_save = mask_card_no_save;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.bank_name);
        dest.writeString(this.bank_serial);
        dest.writeString(this.trade_no);
        dest.writeString(this.pay_channel);
        dest.writeString(this.mask_card_no);
        // writeByteArray also accepts a null array, and createByteArray turns it back into null.
        dest.writeByteArray(this.mask_card_no_save);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BankCard(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.uid = in.readString();
        this.bank_name = in.readString();
        this.bank_serial = in.readString();
        this.trade_no = in.readString();
        this.pay_channel = in.readString();
        this.mask_card_no = in.readString();
        this.mask_card_no_save = in.createByteArray();
    }

    public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel source) {
            return new BankCard(source);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
