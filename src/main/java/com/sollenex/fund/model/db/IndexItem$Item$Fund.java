/*
 * Plain string holder nested under IndexItem$Item's items array.
 */
package com.sollenex.fund.model.db;

public class IndexItem$Item$Fund {
    public String fdName;
    public String fdCode;
    public String yieldName;
    public String yield;
    public String sfType;
}
