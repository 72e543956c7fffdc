package com.sollenex.config;

/**
 * Market groups of the quote "type" codes used for Hong Kong quote privileges.
 */
public final class StockTypes {

    public static final int HK_STOCK = 30;
    public static final int HK_INDEX = 31;
    public static final int HK_WARRANT = 32;
    public static final int HK_FUND = 33;
    public static final int HK_GEM = 34;

    private StockTypes() {
    }

    public static boolean isHkMarket(int type) {
        // Relies on the HK codes staying contiguous from 30 to 34. A new HK code outside that
        // range is not counted as HK.
        return type >= HK_STOCK && type <= HK_GEM;
    }

    public static boolean isHkGem(int type) {
        return type == HK_GEM;
    }

    public static boolean isHkIndex(int type) {
        return type == HK_INDEX;
    }

    public static boolean isHkFund(int type) {
        return type == HK_FUND;
    }
}
