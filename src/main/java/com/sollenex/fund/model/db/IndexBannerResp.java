package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

/**
 * Both fields start empty rather than null.
 */
public class IndexBannerResp {

    public OptionalValue<String> coverImg = OptionalValue.empty();
    public OptionalValue<String> content = OptionalValue.empty();
}
