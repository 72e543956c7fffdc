/*
 * Both name and percent are Strings, so percent must be parsed before any arithmetic.
 */
package com.sollenex.fund.model.db;

public class FundStock {
    public String name;
    public String percent;
}
