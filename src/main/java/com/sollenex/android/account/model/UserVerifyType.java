/*
 * Lists the kinds of user verification, each with the int code that Gson reads through its
 * serialized name. The codes 0 to 6 follow declaration order, so ordinal and value agree.
 */
package com.sollenex.android.account.model;

import com.google.gson.annotations.SerializedName;

public enum UserVerifyType {

    @SerializedName("0")
    NO_VERIFY(0), //未认证

    @SerializedName("1")
    OTHERS(1), //其它

    @SerializedName("2")
    ALALYST(2), //分析师

    @SerializedName("3")
    COMPANY(3), //公司

    @SerializedName("4")
    STAFF(4), //员工

    @SerializedName("5")
    ADVISER(5), //投顾

    @SerializedName("6")
    TRADING(6);//交易员

    private int value;

    private UserVerifyType(int value){
        this.value = value ;
    }

    /**
     * Linear search by code. An unknown code falls back to NO_VERIFY.
     */
    public static UserVerifyType fromValue(int value){
        for (UserVerifyType verifyType : UserVerifyType.values()) {
            if (verifyType.getValue() == value) return verifyType ;
        }
        return NO_VERIFY ;
    }

    public final int getValue() {
        return this.value ;
    }


}
