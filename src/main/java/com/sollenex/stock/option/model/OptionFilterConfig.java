/*
 * Holds option-chain filter settings as strings; OptionFilterUtils parses sortKey and limit as
 * integers.
 */
package com.sollenex.stock.option.model;

import java.io.Serializable;

// 期权链筛选条件
public final class OptionFilterConfig implements Serializable {
    public String expirationDate;
    public String type;
    public String sortKey;
    public String limit;
    public String extra;
}
