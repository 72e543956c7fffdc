/*
 * Module header fields plus items kept as raw JsonObject values rather than typed objects.
 */
package com.sollenex.fund.commonlib.model;

import com.google.gson.JsonObject;

import java.util.List;

public class IndexModuleBaseRsp {
    public String module_id;
    public String module_title;
    public String module_sub_title;
    public String module_link;
    public List<JsonObject> items;

}
