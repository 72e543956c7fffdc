/*
 * Gson target for fund items; initialized fields stay empty strings when their JSON keys are
 * missing.
 */
package com.sollenex.fund.model.db;

public class IndexDiscovery$Fund {

    public String fdName = "";
    public String fdCode;
    public String yield;
    public String yieldName = "";
    public String sales = "";
    public String tips = "";
    public IndexDiscovery$Fund$Tag[] tagsList;
}
