/*
 * Narrows a list of option strike rows in three passes driven by the static filterConfig. The
 * first pass compares each row's strikePrice with a reference value. The next two each keep a row
 * when at least one of its contracts is above an integer threshold. Each pass hands its input back
 * unchanged when its setting is empty, so any combination of settings works. filterConfig is
 * shared static state and has to be assigned before filterOptions is called.
 */
package com.sollenex.stock.option.filter;

import android.text.TextUtils;

import com.sollenex.stock.option.model.OptionFilterConfig;
import com.sollenex.stock.option.model.OptionSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤的条件
 * 1. PUT/CALL 行权价内侧、外侧
 * 2. 持仓量
 * 3. 成交量
 *
 */
public final class OptionFilterUtils {
    /**
     * Shared settings read by filterOptions; while it is null, filterOptions returns null instead
     * of a list.
     */
    public static OptionFilterConfig filterConfig;

    /**
     * 按照 PUT/CALL内外侧、持仓量、成交量 过滤
     *
     */
    public static List<OptionSeries> filterOptions(List<OptionSeries> optionFilterList, double actualStrikeValue) {
        // A null config or an empty input yields null rather than an empty list, so callers must
        // handle both results.
        if (  filterConfig == null || optionFilterList.size() <= 0) {
            return null;
        }

        // The passes run strike side first, then open interest, then volume, each narrowing the
        // output of the one before.
        List<OptionSeries> filterList = optionFilterList;
        String expirationDate = filterConfig.expirationDate;
        String filterType = filterConfig.type;
        String sortKey =filterConfig.sortKey;
        String volumeFilterValue = filterConfig.limit;

        // 1. 根据 PUT/CALL、内、外，过滤
        filterList = filterByPutCallAndStrike(expirationDate, filterType, filterList, actualStrikeValue);

        // 2. 根据 OI，过滤
        filterList = filterByOpenInterest(sortKey, filterList);

        // 3. 根据 Volume，过滤
        filterList = filterByVolume(volumeFilterValue, filterList);

        return filterList;
    }

    private static List<OptionSeries> filterByVolume(String value, List<OptionSeries> optionSeries) {
        if (!TextUtils.isEmpty(value) && optionSeries.size() > 0) {
            List<OptionSeries> filterList = new ArrayList<>();
            // A non-numeric limit makes parseInt throw NumberFormatException. Example: with limit
            // "100", a row whose contracts have volumes 50 and 120 is kept, while one with 100 and
            // 80 is dropped because the comparison is strict.
            int level = Integer.parseInt(value);

            for (OptionSeries series : optionSeries) {
                for (OptionSeries.OptionItemHolder.OptionContract item : series.items) {
                    if (item != null && item.volume > level) {
                        filterList.add(series);
                        // break stops at the first qualifying contract, so each row is added at
                        // most once.
                        break;
                    }
                }
            }

            optionSeries = filterList;
        }
        return optionSeries;
    }

    private static List<OptionSeries> filterByOpenInterest(String sortKey, List<OptionSeries> optionSeries) {
        if (!TextUtils.isEmpty(sortKey) && optionSeries.size() > 0) {
            List<OptionSeries> filterList = new ArrayList<>();
            // Same rule as the volume pass but on openInterest, with sortKey parsed as the
            // threshold.
            int level = Integer.parseInt(sortKey);

            for (OptionSeries series : optionSeries) {
                for (OptionSeries.OptionItemHolder.OptionContract item : series.items) {
                    if (item != null && item.openInterest > level) {
                        filterList.add(series);
                        break;
                    }
                }
            }

            optionSeries = filterList;
        }
        return optionSeries;
    }

    private static List<OptionSeries> filterByPutCallAndStrike(String putCallIndicator, String strikeInOrOut, List<OptionSeries> optionSeries, double actualStrikeValue) {
        // Nothing is filtered unless both strings are set, and an indicator other than "CALL" or
        // "PUT" also returns the list as it was.
        if (!TextUtils.isEmpty(strikeInOrOut) && !TextUtils.isEmpty(putCallIndicator)) {
            List<OptionSeries> filterList = new ArrayList<>();
            switch (putCallIndicator) {
                case "CALL":
                    // Example with actualStrikeValue 10: "inside" keeps strikes 9 and 9.5,
                    // "outside" keeps 10 and 11, so the two sides split the list with the equal
                    // strike on the outside.
                    if (TextUtils.equals(strikeInOrOut, "inside")) {
                        for (OptionSeries item : optionSeries) {
                            if (item.strikePrice < actualStrikeValue) {
                                filterList.add(item);
                            }
                        }
                    } else if (TextUtils.equals(strikeInOrOut, "outside")) {
                        for (OptionSeries item : optionSeries) {
                            if (item.strikePrice >= actualStrikeValue) {
                                filterList.add(item);
                            }
                        }
                    }

                    // If strikeInOrOut is neither "inside" nor "outside", filterList is still
                    // empty here and this branch returns an empty list.
                    optionSeries = filterList;
                    break;
                case "PUT":
                    // The PUT sides are mirrored: "inside" keeps strikes above actualStrikeValue
                    // and "outside" keeps the rest, including an equal strike.
                    if (TextUtils.equals(strikeInOrOut, "inside")) {
                        for (OptionSeries item : optionSeries) {
                            if (item.strikePrice > actualStrikeValue) {
                                filterList.add(item);
                            }
                        }
                    } else if (TextUtils.equals(strikeInOrOut, "outside")) {
                        for (OptionSeries item : optionSeries) {
                            if (item.strikePrice <= actualStrikeValue) {
                                filterList.add(item);
                            }
                        }
                    }

                    optionSeries = filterList;
                    break;
            }
        }
        return optionSeries;
    }
}
