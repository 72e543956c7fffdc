/*
 * One hotbar entry. The image URL, link and name start as Optional.absent() rather than null, and
 * the icon Drawable is held locally.
 */
package com.sollenex.fund.commonlib.model;

import android.graphics.drawable.Drawable;

import com.sollenex.fund.djbasiclib.base.Optional;

public class Hotbar {
    public Optional<String> imgUrl = Optional.absent();
    public Optional<String> linkUrl = Optional.absent();
    public Optional<String> name = Optional.absent();
    public Drawable icon = null;
    public boolean isNew = false;

}
