/*
 * Android's creator for AccountAndCards, passing each Parcel to its protected constructor.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountAndCardsCreator implements Parcelable.Creator<AccountAndCards> {
    @Override
    public final AccountAndCards createFromParcel(Parcel source) {
        return new AccountAndCards(source);
    }

    @Override
    public final AccountAndCards[] newArray(int size) {
        return new AccountAndCards[size];
    }
}
