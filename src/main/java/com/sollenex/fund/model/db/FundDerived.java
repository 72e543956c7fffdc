/*
 * Parcelable holder of one fund's derived figures: 29 strings, a yield history list and eight
 * doubles. writeToParcel and the Parcel constructor move them in one fixed order (strings first,
 * then the list, then the doubles), so both must change together. The @Expose marks matter only to
 * a Gson instance that excludes unmarked fields. Such a parser skips nav_grl5y, nav_grbase,
 * nav_grlty, srank_base, srank_l5y, srank_lty, annual_yield30d, yieldHistory and every double.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FundDerived implements Parcelable {
    /**
     * Android finds this field by name when unparcelling; FundDerivedCreator calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FundDerived> CREATOR = new FundDerivedCreator();

    @Expose
    public String fd_code;
    @Expose
    public String end_date;
    @Expose
    public String cur;
    @Expose
    public String  unit_nav;
    @Expose
    public String  unit_acc_nav;
    @Expose
    public String  nav_grtd;
    @Expose
    public String  nav_grl1w;
    @Expose
    public String  nav_grl1m;
    @Expose
    public String  nav_grl3m;
    @Expose
    public String  nav_grl6m;
    @Expose
    public String  nav_grl1y;
    @Expose
    public String  nav_grl3y;
    public String  nav_grl5y;
    public String  nav_grbase;
    public String  nav_grlty;
    @Expose
    public String  srank_l1m;
    @Expose
    public String  srank_l3m;
    @Expose
    public String  srank_l6m;
    @Expose
    public String  srank_l1y;
    @Expose
    public String  srank_l3y;
    public String  srank_base;
    public String  srank_l5y;
    public String  srank_lty;
    @Expose
    public String annual_gain;//万份收益
    @Expose
    public String annual_yield7d;//7日年化收益
    @Expose
    public String annual_yield1y;//去年年化收益
    public String annual_yield30d;//30日年化收益
    @Expose
    public String  saleShares3m;
    @Expose
    public String  updated_at;

    /**
     * The constructor always allocates this list before reading, so a null list that was written
     * out comes back as an empty list, not null.
     */
    public ArrayList<Derived.YieldHistory> yieldHistory;

    /**
     * Defaults differ: the 1y and 3y fields start as NaN, while the 2y and 5y ones start at 0.0.
     * An unset 1y value therefore fails every comparison (for example, aip_grl1y > 0 is false),
     * and Double.isNaN is the test for it.
     */
    public double aip_grl1y = Double.NaN;
    public double aip_grl2y;
    public double aip_grl3y = Double.NaN;
    public double aip_grl5y;
    public double itg_aip_grl1y = Double.NaN;
    public double itg_aip_grl2y;
    public double itg_aip_grl3y = Double.NaN;
    public double itg_aip_grl5y;

    public FundDerived() {

    }

    /**
     * Mirrors writeToParcel read for read. A field added to one side but not the other shifts
     * every later value; for example, a double would be read where a string was written.
     */
    protected FundDerived(Parcel in) {
        this.fd_code = in.readString();
        this.end_date = in.readString();
        this.cur = in.readString();
        this.unit_nav = in.readString();
        this.unit_acc_nav = in.readString();
        this.nav_grtd = in.readString();
        this.nav_grl1w = in.readString();
        this.nav_grl1m = in.readString();
        this.nav_grl3m = in.readString();
        this.nav_grl6m = in.readString();
        this.nav_grl1y = in.readString();
        this.nav_grl3y = in.readString();
        this.nav_grl5y = in.readString();
        this.nav_grbase = in.readString();
        this.nav_grlty = in.readString();
        this.srank_l1m = in.readString();
        this.srank_l3m = in.readString();
        this.srank_l6m = in.readString();
        this.srank_l1y = in.readString();
        this.srank_l3y = in.readString();
        this.srank_base = in.readString();
        this.srank_l5y = in.readString();
        this.srank_lty = in.readString();
        this.annual_gain = in.readString();
        this.annual_yield7d = in.readString();
        this.annual_yield1y = in.readString();
        this.annual_yield30d = in.readString();
        this.saleShares3m = in.readString();
        this.updated_at = in.readString();
        // readList appends into an existing list, so the list is created first.
        this.yieldHistory = new ArrayList<>();
        in.readList(this.yieldHistory, Derived.YieldHistory.class.getClassLoader());
        // Doubles travel raw, so the NaN defaults survive the round trip.
        this.aip_grl1y = in.readDouble();
        this.aip_grl2y = in.readDouble();
        this.aip_grl3y = in.readDouble();
        this.aip_grl5y = in.readDouble();
        this.itg_aip_grl1y = in.readDouble();
        this.itg_aip_grl2y = in.readDouble();
        this.itg_aip_grl3y = in.readDouble();
        this.itg_aip_grl5y = in.readDouble();
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fd_code);
        dest.writeString(this.end_date);
        dest.writeString(this.cur);
        dest.writeString(this.unit_nav);
        dest.writeString(this.unit_acc_nav);
        dest.writeString(this.nav_grtd);
        dest.writeString(this.nav_grl1w);
        dest.writeString(this.nav_grl1m);
        dest.writeString(this.nav_grl3m);
        dest.writeString(this.nav_grl6m);
        dest.writeString(this.nav_grl1y);
        dest.writeString(this.nav_grl3y);
        dest.writeString(this.nav_grl5y);
        dest.writeString(this.nav_grbase);
        dest.writeString(this.nav_grlty);
        dest.writeString(this.srank_l1m);
        dest.writeString(this.srank_l3m);
        dest.writeString(this.srank_l6m);
        dest.writeString(this.srank_l1y);
        dest.writeString(this.srank_l3y);
        dest.writeString(this.srank_base);
        dest.writeString(this.srank_l5y);
        dest.writeString(this.srank_lty);
        dest.writeString(this.annual_gain);
        dest.writeString(this.annual_yield7d);
        dest.writeString(this.annual_yield1y);
        dest.writeString(this.annual_yield30d);
        dest.writeString(this.saleShares3m);
        dest.writeString(this.updated_at);
        dest.writeList(this.yieldHistory);
        dest.writeDouble(this.aip_grl1y);
        dest.writeDouble(this.aip_grl2y);
        dest.writeDouble(this.aip_grl3y);
        dest.writeDouble(this.aip_grl5y);
        dest.writeDouble(this.itg_aip_grl1y);
        dest.writeDouble(this.itg_aip_grl2y);
        dest.writeDouble(this.itg_aip_grl3y);
        dest.writeDouble(this.itg_aip_grl5y);
    }

}
