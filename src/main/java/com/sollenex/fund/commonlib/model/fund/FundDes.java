/*
 * Holds a fund's recommendation text, banner image and a set of tag strings, plus a list of
 * FundTag objects. It implements Parcelable so it can travel nested inside FundDetail's parcel.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FundDes implements Parcelable {

    public String recom_desc;
    public String banner_img;
    public String type_tag;
    public String desc_tag;
    public String domain_tag;
    public String style_tag;
    public String company_tag;
    public String manager_tag;
    public String tot_tag;
    public String history_tag;
    public List<FundTag> fund_tags;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recom_desc);
        dest.writeString(this.banner_img);
        dest.writeString(this.type_tag);
        dest.writeString(this.desc_tag);
        dest.writeString(this.domain_tag);
        dest.writeString(this.style_tag);
        dest.writeString(this.company_tag);
        dest.writeString(this.manager_tag);
        dest.writeString(this.tot_tag);
        dest.writeString(this.history_tag);
        // writeTypedList writes the count and then each FundTag without its class name, so reading
        // must use FundTag.CREATOR directly, as the constructor does.
        dest.writeTypedList(this.fund_tags);
    }

    public FundDes() {
    }

    /**
     * Reads the ten strings in the order writeToParcel wrote them, then the tag list. A null
     * fund_tags list is written as a count of -1 and comes back as null from createTypedArrayList.
     */
    protected FundDes(Parcel in) {
        this.recom_desc = in.readString();
        this.banner_img = in.readString();
        this.type_tag = in.readString();
        this.desc_tag = in.readString();
        this.domain_tag = in.readString();
        this.style_tag = in.readString();
        this.company_tag = in.readString();
        this.manager_tag = in.readString();
        this.tot_tag = in.readString();
        this.history_tag = in.readString();
        this.fund_tags = in.createTypedArrayList(FundTag.CREATOR);
    }

    public static final Parcelable.Creator<FundDes> CREATOR = new Parcelable.Creator<FundDes>() {
        @Override
        public FundDes createFromParcel(Parcel source) {
            return new FundDes(source);
        }

        @Override
        public FundDes[] newArray(int size) {
            return new FundDes[size];
        }
    };
}
