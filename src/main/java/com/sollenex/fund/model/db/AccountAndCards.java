/*
 * Carries an account together with its list of bank cards through a Parcel. The user is written
 * first and the card list second, and the Parcel constructor reads them back in that order.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.commonlib.model.bankcard.BankCard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AccountAndCards implements Parcelable{
    public static final Creator<AccountAndCards> CREATOR = new AccountAndCardsCreator();

    /**
     * May be null; writeParcelable and readParcelable both handle a null value.
     */
    public Account user;
    public List<BankCard> bankcards;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the object's class name, which readParcelable uses to find
        // the creator.
        dest.writeParcelable(this.user, 0);
        dest.writeList(this.bankcards);
    }

    public AccountAndCards() {
    }

    /**
     * The list is created here because readList adds the unparceled items into the list it is
     * given.
     */
    protected AccountAndCards(Parcel in) {
        this.user = in.readParcelable(Account.class.getClassLoader());
        this.bankcards = new ArrayList<BankCard>();
        in.readList(this.bankcards, BankCard.class.getClassLoader());
    }

}
