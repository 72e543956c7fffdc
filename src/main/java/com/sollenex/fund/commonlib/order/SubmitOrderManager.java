package com.sollenex.fund.commonlib.order;

import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * Shares the base handler and exposes only the singleton.
 */
public final class SubmitOrderManager extends TradeOrderHandler {
    private static SubmitOrderManager instance = new SubmitOrderManager();
    /**
     * Names of the investment cycles, indexed by cycle: 0 monthly, 1 weekly, 2 every two weeks,
     * 3 daily.
     */
    public static final String[] cycleLabels = {"每月", "每周", "每两周", "每日"};
    /** Cycles offered for plans and for smart investment: no daily cycle. */
    public static final String[] planCycleLabels = {"每月", "每周", "每两周"};
    public static final String[] intelligentCycleLabels = {"每月", "每周", "每两周"};

    private SubmitOrderManager() {
    }

    public static SubmitOrderManager getInstance() {
        return instance;
    }

    /** The window the order flow shows its dialogs in: the page shown last binds it. */
    public WindowController window;

    public final void attach(WindowController controller) {
        window = controller;
    }

    public final void detach(WindowController controller) {
        if (window == controller) {
            window = null;
        }
    }

}
