/*
 * Holds two optional strings that start absent rather than null.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class IndexBannerResp {

    public Optional<String> coverImg = Optional.absent();
    public Optional<String> content = Optional.absent();
}
