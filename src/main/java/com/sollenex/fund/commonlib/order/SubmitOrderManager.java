package com.sollenex.fund.commonlib.order;

/**
 * Shares the base handler and exposes only the singleton.
 */
public final class SubmitOrderManager extends TradeOrderHandler {
    private static SubmitOrderManager instance = new SubmitOrderManager();

    private SubmitOrderManager() {
    }

    public static SubmitOrderManager getInstance() {
        return instance;
    }

}
