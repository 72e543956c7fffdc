/*
 * Sends a Group through a Parcel as the label string followed by the elements written with
 * writeList. The Parcel constructor reads them back in the same order, so the two methods must
 * change together. The CREATOR builds groups through that constructor. If reading fails, the error
 * is logged and a partly filled group is returned instead of an exception.
 */
package com.sollenex.fund.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;

/**
 * An ArrayList that is also Parcelable; label and the list elements are written and read.
 */
public class Group<T> extends ArrayList<T> implements Parcelable
{
    public static final Creator<Group> CREATOR = new Creator<Group>()
            {
                @Override
                public Group[] newArray(int size)
                {
                    return new Group[size];
                }

                @Override
                public Group createFromParcel(Parcel source)
                {
                    return new Group(source);
                }
            };

    public String label;

    public Group()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(label);
        dest.writeList(this);
    }

    /**
     * Only delegates to ArrayList.get, which returns the element type T.
     */
    @Override
    public T get(int index)
    {
        return super.get(index);
    }

    public Group(Parcel p)
    {
        try {
            label = p.readString();
            // Elements are resolved with Group's class loader, so any Parcelable element types
            // must be loadable through it.
            p.readList(this, Group.class.getClassLoader());
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
