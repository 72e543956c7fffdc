/*
 * Plain holder of a fund's asset-class percentages, each starting at 0, and its stock holdings.
 */
package com.sollenex.fund.commonlib.model.fund;

import java.util.List;

public class FundPosition {
    public float stockPercent = 0f;
    public float bondPercent = 0f;
    public float cashPercent = 0f;
    public float otherPercent = 0f;

    public List<FundStock> stock_list;

}
