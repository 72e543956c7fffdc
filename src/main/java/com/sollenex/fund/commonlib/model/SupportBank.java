/*
 * Holds six public String fields; the three limits are kept as text, not numbers.
 */
package com.sollenex.fund.commonlib.model;

public class SupportBank {
    public String serial;
    public String name;
    public String icon;
    public String onceLimit;
    public String dayLimit;
    public String monthLimit;
}
