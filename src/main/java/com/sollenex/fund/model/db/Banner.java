package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

public class Banner {

    /**
     * Every field starts as an empty optional, never null.
     */
    public OptionalValue<String> url = OptionalValue.empty();
    public OptionalValue<String> coverImg = OptionalValue.empty();
    public OptionalValue<String> content = OptionalValue.empty();

}
