/*
 * Plain pair of a held stock's name and its percentage, both kept as strings.
 */
package com.sollenex.fund.commonlib.model.fund;

public class FundStock {
    public String percent;
    public String name;

}
