package com.sollenex.fund.analyse;

/**
 * Told by {@link AnalyseRankTitle} of the chosen rank order: "1" increase, "2" decrease.
 */
public interface OnRankOrderChangeListener {
    void onRankOrderChanged(String order);
}
