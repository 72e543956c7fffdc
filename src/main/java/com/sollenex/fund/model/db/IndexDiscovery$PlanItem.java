/*
 * Gson target for plan items; sales defaults to the string "0" and the other initialized strings
 * to empty.
 */
package com.sollenex.fund.model.db;

public class IndexDiscovery$PlanItem {

    public String planName = "";
    public String yieldName = "";
    public String tips = "";
    public String yield;
    public String sales = "0";
    public String planCode;
    public IndexDiscovery$Fund$Tag[] tagsList;
}
