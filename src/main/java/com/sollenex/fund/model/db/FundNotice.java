/*
 * Holds one fund notice or report (id, title, declaration time as a long, content and link). It
 * parcels these five fields in a fixed order that the Parcel constructor reads back identically,
 * and FundNoticeCreator reaches that constructor through CREATOR.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 定期报告、临时公告对象
 *
 */
public class FundNotice implements Parcelable {

    // 编号
    public String disc_id;
    //标题
    public String disc_title;
    //公告时间
    public long declare_date;
    //内容
    public String disc_content;

    //报告链接
    public String acce_url;

    public FundNotice() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(disc_id);
        dest.writeString(disc_title);
        // declare_date is the only long. This writeLong pairs with readLong at the same position
        // in the constructor, so moving either one shifts every string that follows.
        dest.writeLong(declare_date);
        dest.writeString(disc_content);
        dest.writeString(acce_url);
    }

    protected FundNotice(Parcel in) {
        disc_id = in.readString();
        disc_title = in.readString();
        declare_date = in.readLong();
        disc_content = in.readString();
        acce_url = in.readString();
    }

    public static final  Creator<FundNotice> CREATOR = new FundNoticeCreator();
}
