package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

/**
 * Every field starts as Optional.absent() instead of null, so an unset value is an empty
 * optional.
 */
public class RankItem {
    public Optional<String> fdCode = Optional.absent();
    public Optional<String> fdName = Optional.absent();
    public Optional<String> yield = Optional.absent();
    public Optional<String> unitNav = Optional.absent();
    public Optional<String> url = Optional.absent();
}
