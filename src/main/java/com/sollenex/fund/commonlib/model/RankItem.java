/*
 * Carries a flat record of String-valued figures (the nav_gr, srank, aip_gr and itg_aip_gr
 * groups), an end date, an update timestamp, a flag and a list of name and yield pairs, each
 * behind a plain getter and setter. Nothing here computes anything. Every figure except updated_at
 * is kept as text, so parsing, formatting and handling of missing values fall to whoever reads the
 * record. Five public Optional fields sit outside the accessor scheme. The nested YieldHistoryBean
 * holds the entries of the list.
 */
package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;
import com.sollenex.fund.djbasiclib.base.Optional;

import java.util.List;

public class RankItem {

    private String end_date;
    /**
     * Kept as a String like the other figures; a key missing from the input leaves it null, so
     * callers that parse it must handle both null and non-numeric text.
     */
    private String unit_acc_nav;
    private String nav_grtd;//日增长率
    private String nav_grl1w;
    private String nav_grl1m;
    private String nav_grl3m;
    private String nav_grl6m;
    private String nav_grlty;
    private String nav_grl1y;
    private String nav_grl2y;
    private String nav_grl3y;
    private String nav_grl5y;
    private String nav_grbase;//成立以来增长率

    /**
     * The srank group is text as well; nothing here checks that it is numeric or ties it to the
     * nav_gr field with the same suffix.
     */
    private String srank_l1m;
    private String srank_l3m;
    private String srank_l6m;
    private String srank_lty;
    private String srank_l1y;
    private String srank_l3y;
    private String srank_l5y;
    private String srank_base;

    private String appl_shares3m;
    /**
     * Primitive long, so it reads 0 rather than null when the value was never set or was absent
     * from parsed input.
     */
    private long updated_at;

    private String nav_growth;
    private String fd_type;

    /**
     * The aip_gr and itg_aip_gr groups use the same four suffixes, but each is a separate field
     * with its own accessor, and nothing keeps the two groups consistent.
     */
    private String aip_grl1y;
    private String aip_grl2y;
    private String aip_grl3y;
    private String aip_grl5y;

    private String itg_aip_grl1y;
    private String itg_aip_grl2y;
    private String itg_aip_grl3y;
    private String itg_aip_grl5y;

    /**
     * Stays null when never set, so readers must treat a missing list and an empty list as
     * different states.
     */
    private List<YieldHistoryBean> yield_history;

    /**
     * Primitive boolean, so it is false unless set.
     */
    private boolean first_nav;//是否首个数据

    /**
     * None of the accessors validate or convert: setters store whatever they are given, including
     * null, and getters return it unchanged.
     */
    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getUnit_acc_nav() {
        return unit_acc_nav;
    }

    public void setUnit_acc_nav(String unit_acc_nav) {
        this.unit_acc_nav = unit_acc_nav;
    }

    public String getNav_grtd() {
        return nav_grtd;
    }

    public void setNav_grtd(String nav_grtd) {
        this.nav_grtd = nav_grtd;
    }

    public String getNav_grl1w() {
        return nav_grl1w;
    }

    public void setNav_grl1w(String nav_grl1w) {
        this.nav_grl1w = nav_grl1w;
    }

    public String getNav_grl1m() {
        return nav_grl1m;
    }

    public void setNav_grl1m(String nav_grl1m) {
        this.nav_grl1m = nav_grl1m;
    }

    public String getNav_grl3m() {
        return nav_grl3m;
    }

    public void setNav_grl3m(String nav_grl3m) {
        this.nav_grl3m = nav_grl3m;
    }

    public String getNav_grl6m() {
        return nav_grl6m;
    }

    public void setNav_grl6m(String nav_grl6m) {
        this.nav_grl6m = nav_grl6m;
    }

    public String getNav_grlty() {
        return nav_grlty;
    }

    public void setNav_grlty(String nav_grlty) {
        this.nav_grlty = nav_grlty;
    }

    public String getNav_grl1y() {
        return nav_grl1y;
    }

    public void setNav_grl1y(String nav_grl1y) {
        this.nav_grl1y = nav_grl1y;
    }

    public String getNav_grl2y() {
        return nav_grl2y;
    }

    public void setNav_grl2y(String nav_grl2y) {
        this.nav_grl2y = nav_grl2y;
    }

    public String getNav_grl3y() {
        return nav_grl3y;
    }

    public void setNav_grl3y(String nav_grl3y) {
        this.nav_grl3y = nav_grl3y;
    }

    public String getNav_grl5y() {
        return nav_grl5y;
    }

    public void setNav_grl5y(String nav_grl5y) {
        this.nav_grl5y = nav_grl5y;
    }

    public String getNav_grbase() {
        return nav_grbase;
    }

    public void setNav_grbase(String nav_grbase) {
        this.nav_grbase = nav_grbase;
    }

    public String getSrank_l1m() {
        return srank_l1m;
    }

    public void setSrank_l1m(String srank_l1m) {
        this.srank_l1m = srank_l1m;
    }

    public String getSrank_l3m() {
        return srank_l3m;
    }

    public void setSrank_l3m(String srank_l3m) {
        this.srank_l3m = srank_l3m;
    }

    public String getSrank_l6m() {
        return srank_l6m;
    }

    public void setSrank_l6m(String srank_l6m) {
        this.srank_l6m = srank_l6m;
    }

    public String getSrank_lty() {
        return srank_lty;
    }

    public void setSrank_lty(String srank_lty) {
        this.srank_lty = srank_lty;
    }

    public String getSrank_l1y() {
        return srank_l1y;
    }

    public void setSrank_l1y(String srank_l1y) {
        this.srank_l1y = srank_l1y;
    }

    public String getSrank_l3y() {
        return srank_l3y;
    }

    public void setSrank_l3y(String srank_l3y) {
        this.srank_l3y = srank_l3y;
    }

    public String getSrank_l5y() {
        return srank_l5y;
    }

    public void setSrank_l5y(String srank_l5y) {
        this.srank_l5y = srank_l5y;
    }

    public String getSrank_base() {
        return srank_base;
    }

    public void setSrank_base(String srank_base) {
        this.srank_base = srank_base;
    }

    public String getAppl_shares3m() {
        return appl_shares3m;
    }

    public void setAppl_shares3m(String appl_shares3m) {
        this.appl_shares3m = appl_shares3m;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public String getNav_growth() {
        return nav_growth;
    }

    public void setNav_growth(String nav_growth) {
        this.nav_growth = nav_growth;
    }

    public String getFd_type() {
        return fd_type;
    }

    public void setFd_type(String fd_type) {
        this.fd_type = fd_type;
    }

    public String getAip_grl1y() {
        return aip_grl1y;
    }

    public void setAip_grl1y(String aip_grl1y) {
        this.aip_grl1y = aip_grl1y;
    }

    public String getAip_grl2y() {
        return aip_grl2y;
    }

    public void setAip_grl2y(String aip_grl2y) {
        this.aip_grl2y = aip_grl2y;
    }

    public String getAip_grl3y() {
        return aip_grl3y;
    }

    public void setAip_grl3y(String aip_grl3y) {
        this.aip_grl3y = aip_grl3y;
    }

    public String getAip_grl5y() {
        return aip_grl5y;
    }

    public void setAip_grl5y(String aip_grl5y) {
        this.aip_grl5y = aip_grl5y;
    }

    public String getItg_aip_grl1y() {
        return itg_aip_grl1y;
    }

    public void setItg_aip_grl1y(String itg_aip_grl1y) {
        this.itg_aip_grl1y = itg_aip_grl1y;
    }

    public String getItg_aip_grl2y() {
        return itg_aip_grl2y;
    }

    public void setItg_aip_grl2y(String itg_aip_grl2y) {
        this.itg_aip_grl2y = itg_aip_grl2y;
    }

    public String getItg_aip_grl3y() {
        return itg_aip_grl3y;
    }

    public void setItg_aip_grl3y(String itg_aip_grl3y) {
        this.itg_aip_grl3y = itg_aip_grl3y;
    }

    public String getItg_aip_grl5y() {
        return itg_aip_grl5y;
    }

    public void setItg_aip_grl5y(String itg_aip_grl5y) {
        this.itg_aip_grl5y = itg_aip_grl5y;
    }

    /**
     * The getter uses the is prefix while the setter keeps set, the JavaBean pattern for a
     * primitive boolean.
     */
    public boolean isFirst_nav() {
        return first_nav;
    }

    public void setFirst_nav(boolean first_nav) {
        this.first_nav = first_nav;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this item
     * and by anyone else holding the same list.
     */
    public List<YieldHistoryBean> getYield_history() {
        return yield_history;
    }

    public void setYield_history(List<YieldHistoryBean> yield_history) {
        this.yield_history = yield_history;
    }

    /**
     * Public fields outside the getter and setter scheme. They are initialised to absent, so they
     * start non-null and can be read without a null check unless code later assigns null to them.
     */
    public Optional<String> fdCode = Optional.absent();
    public Optional<String> fdName = Optional.absent();
    public Optional<String> yield = Optional.absent();
    public Optional<String> unitNav = Optional.absent();
    public Optional<String> url = Optional.absent();

    /**
     * Static nested class, so instances hold no reference to a RankItem and can be created on
     * their own, as a deserializer needs.
     */
    public static class YieldHistoryBean{
        private String name;
        /**
         * Binds the JSON key yield to the field yieldX, so the Java name can change without
         * changing which key fills it.
         */
        @SerializedName("yield")
        private String yieldX;

        public String getYieldX() {
            return yieldX;
        }

        public void setYieldX(String yieldX) {
            this.yieldX = yieldX;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
