/*
 * Both optional strings start as Optional.absent() rather than null.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class DeepLinkResp {
    public Optional<String> url = Optional.absent();
    public Optional<String> channel = Optional.absent();
}
