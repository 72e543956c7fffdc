/*
 * Holds a quote's name, value, percentage and market; url starts as an empty string.
 */
package com.sollenex.fund.commonlib.model;

public class Quotec {

    public String name;
    public String value;
    public String percentage;
    public String market;
    public String url="";


}
