/*
 * Holds two remittance bank accounts read from JSON under the keys public_acco and private_acco.
 */
package com.sollenex.fund.commonlib.model.appconf;

import com.google.gson.annotations.SerializedName;

public class DJRemittenceAccountRsp {

    @SerializedName("public_acco")
    public PublicAcco publicAcco;
    @SerializedName("private_acco")
    public PrivateAcco privateAcco;

    /**
     * PrivateAcco and PublicAcco declare the same five fields with the same JSON keys, so both
     * accounts parse alike. They are still separate classes, so a field added to one does not
     * appear in the other.
     */
    public static class PrivateAcco {
        @SerializedName("bank_acco_name")
        public String bankAccoName;
        @SerializedName("bank_acco_no")
        public String bankAccoNo;
        @SerializedName("format_bank_acco_no")
        public String formatBankAccoNo;
        @SerializedName("type")
        public String type;
        @SerializedName("bank_branch_name")
        public String bankBranchName;
    }

    public static class PublicAcco {
        @SerializedName("bank_acco_name")
        public String bankAccoName;
        @SerializedName("bank_acco_no")
        public String bankAccoNo;
        @SerializedName("format_bank_acco_no")
        public String formatBankAccoNo;
        @SerializedName("type")
        public String type;
        @SerializedName("bank_branch_name")
        public String bankBranchName;
    }
}
