package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

/**
 * Every field starts as OptionalValue.empty() instead of null, so an unset value is an empty
 * optional.
 */
public class RankItem {
    public OptionalValue<String> fdCode = OptionalValue.empty();
    public OptionalValue<String> fdName = OptionalValue.empty();
    public OptionalValue<String> yield = OptionalValue.empty();
    public OptionalValue<String> unitNav = OptionalValue.empty();
    public OptionalValue<String> url = OptionalValue.empty();
}
