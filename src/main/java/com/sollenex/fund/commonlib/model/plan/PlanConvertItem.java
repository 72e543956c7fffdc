/*
 * Holds one plan conversion entry in which every field is an Optional that starts absent, so
 * readers check presence rather than null before using the code, name, yield, tips, sales or
 * status.
 */
package com.sollenex.fund.commonlib.model.plan;

import com.sollenex.fund.djbasiclib.base.Optional;

public class PlanConvertItem {
    public Optional<String> planCode = Optional.absent();
    public Optional<String> planName = Optional.absent();
    public Optional<Float> yield = Optional.absent();
    public Optional<String> yieldName = Optional.absent();
    public Optional<String> tips = Optional.absent();
    public Optional<Float> sales = Optional.absent();
    public Optional<Integer> status = Optional.absent();//1:还在起承期
}
