/*
 * One row of net value history: the date, values and percentage, each kept as an optional string
 * that starts absent.
 */
package com.sollenex.fund.commonlib.model;

import com.sollenex.fund.djbasiclib.base.Optional;

public class NavHistoryItem {
    public Optional<String> date = Optional.absent();
    public Optional<String> nav = Optional.absent();
    public Optional<String> value = Optional.absent();
    public Optional<String> percentage = Optional.absent();
    public Optional<String> acNetValue= Optional.absent();
}
