/*
 * Plain holder for one index entry's strings plus an array of nested fund entries; it has no
 * logic, so every field defaults to null.
 */
package com.sollenex.fund.model.db;

public class IndexItem$Item {
    public String title;
    public String url;
    public String hotEvent;
    public String fdName;
    public String fdCode;
    public String yieldName;
    public String yield;
    public String deadline;
    public String tips;
    public String sfType;
    public String coverImg;
    public String elementA;
    public String elementB;
    public String elementC;
    public IndexItem$Item$Fund[] items;
}
