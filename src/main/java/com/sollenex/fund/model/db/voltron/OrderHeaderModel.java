/*
 * Holds three display strings: a title, an amount kept as text, and a subtitle.
 */
package com.sollenex.fund.model.db.voltron;

public class OrderHeaderModel {

    /**
     * title
     */
    public String title;

    /**
     * amount
     */
    public String amount;

    /**
     * subtitle
     */
    public String subtitle;
}
