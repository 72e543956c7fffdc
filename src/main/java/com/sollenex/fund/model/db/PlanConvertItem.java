package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

/**
 * Every field starts empty rather than null, so readers can test presence without a null check.
 */
public class PlanConvertItem {
    public OptionalValue<String> planCode = OptionalValue.empty();
    public OptionalValue<String> planName = OptionalValue.empty();
    public OptionalValue<Float> yield = OptionalValue.empty();
    public OptionalValue<String> yieldName = OptionalValue.empty();
    public OptionalValue<String> tips = OptionalValue.empty();
    public OptionalValue<Float> sales = OptionalValue.empty();
    public OptionalValue<Integer> status = OptionalValue.empty();
}
