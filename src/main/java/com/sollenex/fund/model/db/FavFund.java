/*
 * Plain holder of a favorited fund; the two growth floats default to 0 when never set.
 */
package com.sollenex.fund.model.db;

public class FavFund {
    public String uid;
    public String fd_code;
    public String fd_name;
    public String created_at;

    public float nav_grl3m;
    public float nav_gr_since_fav;

}
