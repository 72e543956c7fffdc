/*
 * Plain holder for one search result; yield starts as NaN, so an unset value can be told apart
 * from zero.
 */
package com.sollenex.fund.commonlib.model.trade;

public class SearchItemRsp {

    public long id;
    public String scode;
    public String sname;
    public String stype;
    public double yield = Double.NaN;
    public int storeStatus;

}
