/*
 * Defines string action codes and static tests that classify an action by comparing it with those
 * codes.
 */
package com.sollenex.fund.commonlib.model;

public class Action {
    /**
     * Codes are matched as whole strings, so leading zeros matter: "22" does not match BUY, which
     * is "022".
     */
    public static final String TRANSFORM = "036",
            TRUSTEESHIP_TRANSFERRED = "127",//代&托转入
            FORCE_SALE = "142",
            SHARE = "143",
            FORCE_INCREASE = "144",
            FORCE_DECREASE = "145",
            BUY_FIRST = "020",
            BUY = "022",
            SALE = "024",
            RESERVE_BUY = "023",
            RESERVE_SALE = "025",
            TRANSFORM_IN = "037",
            TRANSFORM_OUT = "038",
            BUY_AIP = "039";

    /**
     * Each test calls equals on the constant, so a null action returns false instead of throwing.
     */
    public static boolean isBuyFrist(String action) {
        return Action.BUY_FIRST.equals(action);
    }

    public static boolean isSale(String action) {
        return Action.SALE.equals(action);
    }


    /**
     * Treats SHARE and RESERVE_BUY as buys as well; isBuyWithoutShare below leaves both out.
     */
    public static boolean isBuy(String action) {
        return Action.BUY.equals(action) || Action.BUY_FIRST.equals(action)
                || Action.BUY_AIP.equals(action) || Action.SHARE.equals(action)
                || Action.RESERVE_BUY.equals(action);
    }

    public static boolean isBuyWithoutShare(String action) {
        return Action.BUY.equals(action) || Action.BUY_FIRST.equals(action)
                || Action.BUY_AIP.equals(action);
    }

    public static boolean isTransform(String action) {
        return Action.TRANSFORM.equals(action) || Action.TRANSFORM_OUT.equals(action)
                || Action.TRANSFORM_IN.equals(action);
    }

    public static boolean isAIP(String action) {
        return Action.BUY_AIP.equals(action);
    }

    public static boolean isReserveSale(String action) {
        return Action.RESERVE_SALE.equals(action);
    }

    public static boolean isReserveBuy(String action) {
        return Action.RESERVE_BUY.equals(action);
    }

    /**
     * Only tradeMode 4 yields BUY_FIRST. Mode 1 and every other value, for example 0 or 2, yield
     * BUY.
     */
    public static String getBuyAction(int tradeMode) {
        if (tradeMode == 1) {
            return Action.BUY;
        } else if (tradeMode == 4) {
            return Action.BUY_FIRST;
        } else {
            return Action.BUY;
        }
    }
}
