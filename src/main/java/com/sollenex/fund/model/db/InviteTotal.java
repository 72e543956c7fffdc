/*
 * Carries two invite totals, both kept as strings rather than numbers.
 */
package com.sollenex.fund.model.db;

public class InviteTotal {
    public String total_invite_user_num;
    public String total_amount;
}
