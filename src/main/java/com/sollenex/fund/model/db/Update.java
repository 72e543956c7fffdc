package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class Update {
    /**
     * Every field starts as Optional.absent() rather than null, so it can be read without a
     * null check.
     */
    public Optional<String> version = Optional.absent();
    public Optional<Integer> versionCode = Optional.absent();
    public Optional<String> pkgSize = Optional.absent();
    public Optional<String> description = Optional.absent();
    public Optional<String> downloadUrl = Optional.absent();
}
