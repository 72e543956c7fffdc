/*
 * Carries a fund's derived performance figures: net-value growth over several periods, rankings,
 * annualised yields, plan and lump-sum returns, and a yield history list. The text figures are
 * held as strings and the return figures as doubles. The protected Parcel constructor must read
 * every field in the same order and with the same type as writeToParcel writes them: twenty-nine
 * strings, then the yield history list, then eight doubles.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.sollenex.fund.commonlib.model.Derived;

import java.util.ArrayList;

public class FundDerived implements Parcelable {

    /**
     * In both groups, the 1-year and 3-year figures start as NaN so an unset value can be told
     * apart from a real 0, while the 2-year and 5-year figures start at 0. writeDouble and
     * readDouble carry NaN through a parcel unchanged.
     */
    public double aip_grl1y = Double.NaN;//定投近1年收益率
    public double aip_grl2y;//定投近2年收益率
    public double aip_grl3y = Double.NaN;//定投近3年收益率
    public double aip_grl5y;//定投近5年收益率
    public double itg_aip_grl1y = Double.NaN;//一次性投资近1年收益率
    public double itg_aip_grl2y;//一次性投资近2年收益率
    public double itg_aip_grl3y = Double.NaN;//一次性投资近3年收益率
    public double itg_aip_grl5y;//一次性投资近5年收益率
    public ArrayList<Derived.YieldHistory> yieldHistory;

    @Expose
    public String fd_code;
    @Expose
    public String end_date;
    @Expose
    public String cur;
    @Expose
    public String unit_nav;
    @Expose
    public String unit_acc_nav;
    @Expose
    public String nav_grtd;
    @Expose
    public String nav_grl1w;
    @Expose
    public String nav_grl1m;
    @Expose
    public String nav_grl3m;
    @Expose
    public String nav_grl6m;
    @Expose
    public String nav_grl1y;
    @Expose
    public String nav_grl3y;
    public String nav_grl5y;
    public String nav_grbase;
    public String nav_grlty;
    @Expose
    public String srank_l1m;
    @Expose
    public String srank_l3m;
    @Expose
    public String srank_l6m;
    @Expose
    public String srank_l1y;
    @Expose
    public String srank_l3y;
    public String srank_base;
    public String srank_l5y;
    public String srank_lty;
    @Expose
    public String annual_gain;
    @Expose
    public String annual_yield7d;
    @Expose
    public String annual_yield1y;
    public String annual_yield30d;
    @Expose
    public String saleShares3m;

    @Expose
    public String updated_at;


    public FundDerived() {
    }

    /**
     * Each read consumes the next value in the parcel, so moving or adding a field here without
     * the same change in writeToParcel shifts every later value onto the wrong member.
     */
    protected FundDerived(Parcel in) {
        fd_code = in.readString();
        end_date = in.readString();
        cur = in.readString();
        unit_nav = in.readString();
        unit_acc_nav = in.readString();
        nav_grtd = in.readString();
        nav_grl1w = in.readString();
        nav_grl1m = in.readString();
        nav_grl3m = in.readString();
        nav_grl6m = in.readString();
        nav_grl1y = in.readString();
        nav_grl3y = in.readString();
        nav_grl5y = in.readString();
        nav_grbase = in.readString();
        nav_grlty = in.readString();
        srank_l1m = in.readString();
        srank_l3m = in.readString();
        srank_l6m = in.readString();
        srank_l1y = in.readString();
        srank_l3y = in.readString();
        srank_base = in.readString();
        srank_l5y = in.readString();
        srank_lty = in.readString();
        annual_gain = in.readString();
        annual_yield7d = in.readString();
        annual_yield1y = in.readString();
        annual_yield30d = in.readString();
        saleShares3m = in.readString();
        updated_at = in.readString();
        // A fresh list is always created before readList, so a null yieldHistory comes back as an
        // empty list; its elements are rebuilt with Derived.YieldHistory's class loader.
        yieldHistory = new ArrayList<>();
        in.readList(yieldHistory, Derived.YieldHistory.class.getClassLoader());
        // The eight doubles come after the list, matching their place in writeToParcel rather than
        // their declaration order at the top of the class.
        aip_grl1y = in.readDouble();
        aip_grl2y = in.readDouble();
        aip_grl3y = in.readDouble();
        aip_grl5y = in.readDouble();
        itg_aip_grl1y = in.readDouble();
        itg_aip_grl2y = in.readDouble();
        itg_aip_grl3y = in.readDouble();
        itg_aip_grl5y = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fd_code);
        dest.writeString(end_date);
        dest.writeString(cur);
        dest.writeString(unit_nav);
        dest.writeString(unit_acc_nav);
        dest.writeString(nav_grtd);
        dest.writeString(nav_grl1w);
        dest.writeString(nav_grl1m);
        dest.writeString(nav_grl3m);
        dest.writeString(nav_grl6m);
        dest.writeString(nav_grl1y);
        dest.writeString(nav_grl3y);
        dest.writeString(nav_grl5y);
        dest.writeString(nav_grbase);
        dest.writeString(nav_grlty);
        dest.writeString(srank_l1m);
        dest.writeString(srank_l3m);
        dest.writeString(srank_l6m);
        dest.writeString(srank_l1y);
        dest.writeString(srank_l3y);
        dest.writeString(srank_base);
        dest.writeString(srank_l5y);
        dest.writeString(srank_lty);
        dest.writeString(annual_gain);
        dest.writeString(annual_yield7d);
        dest.writeString(annual_yield1y);
        dest.writeString(annual_yield30d);
        dest.writeString(saleShares3m);
        dest.writeString(updated_at);
        // writeList writes each YieldHistory element with writeValue.
        dest.writeList(yieldHistory);
        dest.writeDouble(aip_grl1y);
        dest.writeDouble(aip_grl2y);
        dest.writeDouble(aip_grl3y);
        dest.writeDouble(aip_grl5y);
        dest.writeDouble(itg_aip_grl1y);
        dest.writeDouble(itg_aip_grl2y);
        dest.writeDouble(itg_aip_grl3y);
        dest.writeDouble(itg_aip_grl5y);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FundDerived> CREATOR = new Parcelable.Creator<FundDerived>() {
        @Override
        public FundDerived createFromParcel(Parcel in) {
            return new FundDerived(in);
        }

        @Override
        public FundDerived[] newArray(int size) {
            return new FundDerived[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
