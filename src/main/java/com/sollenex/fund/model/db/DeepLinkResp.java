package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

public class DeepLinkResp {
    /**
     * Both fields start empty instead of null, so a response missing them still leaves a usable
     * value.
     */
    public OptionalValue<String> url = OptionalValue.empty();
    public OptionalValue<String> channel = OptionalValue.empty();
}
