/*
 * Carries a fund's display texts (a recommendation, a banner image reference, several descriptive
 * tags) and a list of FundTag entries. All of it moves through a Parcel in one fixed order: ten
 * strings followed by the tag list.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * fund tag/banner/recommend info
 */

public class FundDes implements Parcelable {
    public String recom_desc; //基金推荐内容
    public String banner_img; //基金广告背景
    public String type_tag; //基金类型
    public String desc_tag; //基金描述
    public String domain_tag; //所属行业
    public String style_tag; //投资风格
    public String company_tag; //基金公司
    public String manager_tag; //基金管理人
    public String tot_tag; //近三年日均规模
    public String history_tag; //费率
    public List<FundTag> fund_tags; //基金前三标签

    public FundDes(){}

    public static final Creator<FundDes> CREATOR = new Creator<FundDes>() {
        @Override
        public FundDes createFromParcel(Parcel in) {
            return new FundDes(in);
        }

        @Override
        public FundDes[] newArray(int size) {
            return new FundDes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recom_desc);
        dest.writeString(banner_img);
        dest.writeString(type_tag);
        dest.writeString(desc_tag);
        dest.writeString(domain_tag);
        dest.writeString(style_tag);
        dest.writeString(company_tag);
        dest.writeString(manager_tag);
        dest.writeString(tot_tag);
        dest.writeString(history_tag);
        // writeTypedList marks a null list with a negative length and createTypedArrayList then
        // returns null, so a null fund_tags stays null after a round trip while an empty one stays
        // empty.
        dest.writeTypedList(fund_tags);
    }

    /**
     * Must mirror writeToParcel field for field; FundTag.CREATOR rebuilds each tag in the list.
     */
    protected FundDes(Parcel in) {
        recom_desc = in.readString();
        banner_img = in.readString();
        type_tag = in.readString();
        desc_tag = in.readString();
        domain_tag = in.readString();
        style_tag = in.readString();
        company_tag = in.readString();
        manager_tag = in.readString();
        tot_tag = in.readString();
        history_tag = in.readString();
        fund_tags = in.createTypedArrayList(FundTag.CREATOR);
    }

}
