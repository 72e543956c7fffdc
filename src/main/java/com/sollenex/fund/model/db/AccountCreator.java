/*
 * Android's creator for Account, passing each Parcel to its protected constructor.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountCreator implements Parcelable.Creator<Account> {
    @Override
    public final Account createFromParcel(Parcel source) {
        return new Account(source);
    }

    @Override
    public final Account[] newArray(int size) {
        return new Account[size];
    }
}
