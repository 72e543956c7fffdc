/*
 * Asset split as four float percentages starting at 0, plus a FundStock list that stays null until
 * set.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class FundPosition {
    public float stockPercent = 0.F;
    public float bondPercent = 0.F;
    public float cashPercent = 0.F;
    public float otherPercent = 0.F;

    public List<FundStock> stock_list;
}
