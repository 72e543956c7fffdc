/*
 * Holds one plan's code, name, yield, yield label, tips, sales and status, each wrapped in
 * Optional. Each starts as Optional.absent(), so an unset field is absent rather than null.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class PlanConvertItem {
    public Optional<String> planCode = Optional.absent();
    public Optional<String> planName = Optional.absent();
    public Optional<Float> yield = Optional.absent();
    public Optional<String> yieldName = Optional.absent();
    public Optional<String> tips = Optional.absent();
    public Optional<Float> sales = Optional.absent();
    public Optional<Integer> status = Optional.absent();
}
