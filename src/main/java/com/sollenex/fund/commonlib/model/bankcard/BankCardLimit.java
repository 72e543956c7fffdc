/*
 * Per-bank limits held as strings for once, day and month, plus icon, name and serial.
 */
package com.sollenex.fund.commonlib.model.bankcard;

public class BankCardLimit {
    public String onceLimit;
    public String dayLimit;
    public String monthLimit;
    public String icon;
    public String name;
    public String serial;
}
