package com.sollenex.gear.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Page info a page reports with its analytics events and hands on to the page it opens
 * ("extra_source_page_info").
 */
public class SNBPageInfo implements Parcelable {

    public SNBPageInfo() {
    }

    /**
     * Reads nothing and writeToParcel writes nothing, so an unparcelled copy is a fresh empty
     * instance. Any field added must be written there and read back here in the same order.
     */
    protected SNBPageInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SNBPageInfo> CREATOR = new Creator<SNBPageInfo>() {
        @Override
        public SNBPageInfo createFromParcel(Parcel in) {
            return new SNBPageInfo(in);
        }

        @Override
        public SNBPageInfo[] newArray(int size) {
            return new SNBPageInfo[size];
        }
    };
}
