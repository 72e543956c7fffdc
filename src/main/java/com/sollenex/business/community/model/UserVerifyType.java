/*
 * Maps verification codes 0 to 6 to constants, which Gson reads from JSON strings and fromValue
 * reads from integers.
 */
package com.sollenex.business.community.model;

import com.google.gson.annotations.SerializedName;

public enum UserVerifyType {

    /**
     * Keep each Gson name equal to its constructor number so both paths agree.
     */
    @SerializedName("0")
    NO_VERIFY(0),
    @SerializedName("1")
    OTHERS(1),
    @SerializedName("2")
    ALALYST(2),
    @SerializedName("3")
    COMPANY(3),
    @SerializedName("4")
    STAFF(4),
    @SerializedName("5")
    ADVISER(5),
    @SerializedName("6")
    TRADING(6);

    private int value;

    UserVerifyType(int value) {
        this.value = value;
    }

    public static UserVerifyType fromValue(int value) {
        for (UserVerifyType statusType : UserVerifyType.values()) {
            if (statusType.value == value) {
                return statusType;
            }
        }
        // Unmatched codes, such as 9, fall back to NO_VERIFY, never null.
        return NO_VERIFY;
    }

    public final int getValue() {
        return value;
    }
}
