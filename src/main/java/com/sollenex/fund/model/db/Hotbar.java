package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

/**
 * Optional fields start empty, so an absent value is never null.
 */
public class Hotbar {
    public OptionalValue<String> imgUrl = OptionalValue.empty();
    public OptionalValue<String> linkUrl = OptionalValue.empty();
    public OptionalValue<String> name = OptionalValue.empty();
    public boolean isNew = false;
}
