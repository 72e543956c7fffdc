/*
 * Holds a banner's url, cover image and content, each an Optional that starts absent instead of
 * null.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class Banner {

    public Optional<String> url = Optional.absent();
    public Optional<String> coverImg = Optional.absent();
    public Optional<String> content = Optional.absent();

}
