/*
 * Search result row: code, name, type, id and a yield that starts as NaN, so any comparison with
 * it is false until a value is set.
 */
package com.sollenex.fund.model.db.trade;

public class SearchItemRsp {

    public String scode;
    public String sname;
    public double yield = Double.NaN;
    public String stype;

    public long id;
}
