package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

public class Update {
    /**
     * Every field starts as OptionalValue.empty() rather than null, so it can be read without a
     * null check.
     */
    public OptionalValue<String> version = OptionalValue.empty();
    public OptionalValue<Integer> versionCode = OptionalValue.empty();
    public OptionalValue<String> pkgSize = OptionalValue.empty();
    public OptionalValue<String> description = OptionalValue.empty();
    public OptionalValue<String> downloadUrl = OptionalValue.empty();
}
