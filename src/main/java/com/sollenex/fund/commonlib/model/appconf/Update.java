/*
 * Update details held as Optional fields. Each field starts as Optional.absent() rather than null,
 * so a value that was never set reads as absent.
 */
package com.sollenex.fund.commonlib.model.appconf;

import com.sollenex.fund.djbasiclib.base.Optional;

public class Update {
    public Optional<String> version = Optional.absent();
    public Optional<Integer> versionCode = Optional.absent();
    public Optional<String> pkgSize = Optional.absent();
    public Optional<String> description = Optional.absent();
    public Optional<String> downloadUrl = Optional.absent();;
}
