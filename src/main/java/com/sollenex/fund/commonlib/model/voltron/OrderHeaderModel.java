/*
 * Plain data holder for an order header's title, subtitle and amount, all kept as strings.
 */
package com.sollenex.fund.commonlib.model.voltron;

public class OrderHeaderModel {
    public String title;
    public String subtitle;
    public String amount;

}
