/*
 * Banner cover image and content, each an Optional that starts absent instead of null.
 */
package com.sollenex.fund.commonlib.model;

import com.sollenex.fund.djbasiclib.base.Optional;

public class IndexBannerResp {
    public Optional<String> coverImg = Optional.absent();
    public Optional<String> content = Optional.absent();
}
