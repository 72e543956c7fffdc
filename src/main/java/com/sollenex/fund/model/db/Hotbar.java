/*
 * Holds three optional strings and a flag; each Optional starts absent instead of null, and isNew
 * starts false.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class Hotbar {
    public Optional<String> imgUrl = Optional.absent();
    public Optional<String> linkUrl = Optional.absent();
    public Optional<String> name = Optional.absent();
    public boolean isNew = false;
}
