/*
 * Holds a Gson-mapped response of a boolean flag with content and title strings, each bound to the
 * JSON key of the same name.
 */
package com.sollenex.fund.commonlib.model.plan;

import com.google.gson.annotations.SerializedName;

public class GroupPlanProtocolRsp {
    @SerializedName("flag")
    public boolean flag;
    @SerializedName("content")
    public String content;
    @SerializedName("title")
    public String title;
}
