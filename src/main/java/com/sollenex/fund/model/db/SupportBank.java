/*
 * Plain holder of a bank's limits, name, serial and icon, all kept as strings.
 */
package com.sollenex.fund.model.db;

public class SupportBank {

    public String monthLimit;
    public String serial;
    public String icon;
    public String onceLimit;
    public String name;
    public String dayLimit;
}
