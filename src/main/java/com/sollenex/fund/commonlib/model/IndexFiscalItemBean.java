/*
 * Index fiscal product item, with each field mapped to a JSON key by @SerializedName.
 */
package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;

public class IndexFiscalItemBean {
    @SerializedName("fd_code")
    public String fdCode;
    @SerializedName("fd_name")
    public String fdName;
    @SerializedName("f_type")
    public String fType;
    @SerializedName("yield")
    public String yield;
    /**
     * The key "days" fills lockDay and "element_c" fills lockDayDesc, while element_a and
     * element_b keep matching names.
     */
    @SerializedName("days")
    public String lockDay;
    @SerializedName("element_c")
    public String lockDayDesc;
    @SerializedName("yield_name")
    public String yieldName;
    @SerializedName("element_a")
    public String elementA;
    @SerializedName("element_b")
    public String elementB;
}
