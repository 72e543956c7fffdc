package com.sollenex.fund.analyse;

/**
 * Told by {@link AnalyseStickHeader} of the chosen period: "1m", "6m", "1y" or "all".
 */
public interface OnPeriodChangeListener {
    /**
     * period is one of the four strings above; compare it with equals.
     */
    void onPeriodChanged(String period);
}
