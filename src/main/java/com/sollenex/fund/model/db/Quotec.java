/*
 * Holds quote text fields; url starts empty rather than null, the others start null.
 */
package com.sollenex.fund.model.db;

public class Quotec {

    public String name;
    public String market;
    public String value;
    public String percentage;
    public String url = "";
}
