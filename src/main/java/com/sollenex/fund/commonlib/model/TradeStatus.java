/*
 * Holds a fund's trading status flags and button texts and makes them Parcelable. writeToParcel
 * and the Parcel constructor share one fixed sequence. Booleans travel as a byte of 1 or 0 and are
 * restored by testing for non-zero. canConvert derives a single flag from convert_status.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TradeStatus implements Parcelable{
    public String type;
    public String sub_type;
    public boolean can_buy;
    public boolean can_sale;
    public int fd_status;
    public List<String> tips;
    public String name;
    public int risk_level;
    public String sale_text;
    public String sale_text_new;
    public String buy_text;
    public String transform_text;
    public boolean can_transform;
    public boolean hide_transform;
    public int convert_status;
    public boolean is_support_hb_convert = false;
    protected TradeStatus(Parcel in) {
        type = in.readString();
        sub_type = in.readString();
        // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
        can_buy = in.readByte() != 0;
        can_sale = in.readByte() != 0;
        fd_status = in.readInt();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        tips = in.createStringArrayList();
        name = in.readString();
        risk_level = in.readInt();
        sale_text = in.readString();
        buy_text = in.readString();
        transform_text = in.readString();
        can_transform = in.readByte() != 0;
        hide_transform = in.readByte() != 0;
        // sale_text_new sits after hide_transform in the stream, not next to sale_text, which
        // matches writeToParcel.
        sale_text_new = in.readString();
        convert_status=in.readInt();
        is_support_hb_convert = in.readByte() != 0;
    }

    public static final Creator<TradeStatus> CREATOR = new Creator<TradeStatus>() {
        @Override
        public TradeStatus createFromParcel(Parcel in) {
            return new TradeStatus(in);
        }

        @Override
        public TradeStatus[] newArray(int size) {
            return new TradeStatus[size];
        }
    };

    public TradeStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(sub_type);
        dest.writeByte((byte) (can_buy ? 1 : 0));
        dest.writeByte((byte) (can_sale ? 1 : 0));
        dest.writeInt(fd_status);
        dest.writeStringList(tips);
        dest.writeString(name);
        dest.writeInt(risk_level);
        dest.writeString(sale_text);
        dest.writeString(buy_text);
        dest.writeString(transform_text);
        dest.writeByte((byte) (can_transform ? 1 : 0));
        dest.writeByte((byte) (hide_transform ? 1 : 0));
        dest.writeString(sale_text_new);
        dest.writeInt(convert_status);
        dest.writeByte((byte) (is_support_hb_convert ? 1 : 0));
    }

    /**
     * buyAction and saleAction are not parcelled, so an unparcelled copy gets these initial values
     * again; field initializers run in every constructor.
     */
    public String buyAction = "022"; // default
    public String saleAction = "024";

    /**
     * True only when convert_status is exactly 1; 0, which is the default, and any other value
     * give false.
     */
    public boolean canConvert(){
        return convert_status == 1;
    }
}
