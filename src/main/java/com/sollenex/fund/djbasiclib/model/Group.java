/*
 * Keeps an ordered list together with a type label and passes both between Android components as a
 * Parcelable. The parcel holds the label first and the elements after it, and the Parcel
 * constructor reads them back in that same order.
 */
package com.sollenex.fund.djbasiclib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;
import java.util.Collection;

public class Group<T> extends ArrayList<T> implements Parcelable
{
    private static final long serialVersionUID = 1L;
    private String mType;
    public static final Parcelable.Creator<Group> CREATOR;
    
    public void setType(final String mType) {
        this.mType = mType;
    }
    
    public String getType() {
        return this.mType;
    }
    
    public Group() {
    }
    
    public Group(final Collection<T> collection) {
        super(collection);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        // Order must match the Parcel constructor: label first, then elements.
        parcel.writeString(this.mType);
        parcel.writeList(this);
    }
    
    @Override
    public T get(final int n) {
        return super.get(n);
    }
    
    public Group(final Parcel parcel) {
        try {
            this.mType = parcel.readString();
            // Elements are rebuilt with this class's class loader; a read failure is only logged,
            // leaving the group with whatever was read before it.
            parcel.readList(this, Group.class.getClassLoader());
        }
        catch (Exception ex) {
            Logger2.logThrowable(ex);
        }
    }
    
    static {
        CREATOR = new Parcelable.Creator<Group>() {
            @Override
            public final Group createFromParcel(final Parcel parcel) {
                return new Group(parcel);
            }
            
            @Override
            public final Group[] newArray(final int n) {
                return new Group[n];
            }
        };
    }
}
