/*
 * One tag on a discovery fund or plan; name defaults to empty.
 */
package com.sollenex.fund.model.db;

public class IndexDiscovery$Fund$Tag {
    public String name = "";
    public String category;
}
