/*
 * Holds a bank's serial, name and icon together with its per-transaction, daily and monthly
 * limits, all as strings.
 */
package com.sollenex.fund.model.db;

/**
 * 银行卡限额
 *
 */
public class BankCardLimit{
    public String serial;
    public String name;
    public String onceLimit;
    public String dayLimit;
    public String monthLimit;
    public String icon;
}
