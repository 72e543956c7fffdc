/*
 * Holds one raw, untyped List of items.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class PortfolioRsp {

    public List items;
}
