/*
 * Response holding optional url and channel strings, each absent until set.
 */
package com.sollenex.fund.commonlib.model;

import com.sollenex.fund.djbasiclib.base.Optional;

/**
 * @ClassName DeepLinkResp
 */
public class DeepLinkResp {
    public Optional<String> url = Optional.absent(); // 唤起app后的链接
    public Optional<String> channel = Optional.absent(); // 渠道id
}
