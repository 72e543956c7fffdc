/*
 * Pairs an Account with its list of BankCard entries and moves both through a Parcel.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.commonlib.model.bankcard.BankCard;

import java.util.ArrayList;
import java.util.List;

public class AccountAndCards implements Parcelable {
    public static final Creator<AccountAndCards> CREATOR = new Creator<AccountAndCards>() {
        @Override
        public AccountAndCards createFromParcel(Parcel source) {
            return new AccountAndCards(source);
        }

        @Override
        public AccountAndCards[] newArray(int size) {
            return new AccountAndCards[size];
        }
    };
    public Account user;
    public List<BankCard> bankcards;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // user is written as a nested Parcelable and read back with Account's class loader;
        // bankcards is written with writeList and read with BankCard's.
        dest.writeParcelable(this.user, 0);
        dest.writeList(this.bankcards);
    }

    public AccountAndCards() {
    }

    protected AccountAndCards(Parcel in) {
        this.user = in.readParcelable(Account.class.getClassLoader());
        // A fresh list is always created before readList fills it, so bankcards is non-null after
        // unparceling.
        this.bankcards = new ArrayList<BankCard>();
        in.readList(this.bankcards, BankCard.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
