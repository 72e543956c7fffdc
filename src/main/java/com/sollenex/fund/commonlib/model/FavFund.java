/*
 * Favourite-fund record with code, name, growth figures, creation time and uid.
 */
package com.sollenex.fund.commonlib.model;

public class FavFund {
    public String fd_code;
    public String fd_name;
    public float nav_gr_since_fav;
    public float nav_grl3m;
    public String created_at;
    public String uid;
}
