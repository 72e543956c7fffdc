/*
 * Extends FavFund with derived fund data plus status, type, full name and style fields.
 */
package com.sollenex.fund.commonlib.model;

public class FavFundNotLogin extends FavFund {
    public com.sollenex.fund.commonlib.model.fund.FundDerived fund_derived;
    public int declare_status;
    public String fd_status;
    public String fd_type;
    public String fd_full_name;
    public String fd_style;
}
