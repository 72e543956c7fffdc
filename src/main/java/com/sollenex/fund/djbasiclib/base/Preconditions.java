/*
 * Null guard that returns its argument unchanged or throws with the message converted to text.
 */
package com.sollenex.fund.djbasiclib.base;

import androidx.annotation.Nullable;

public final class Preconditions
{
    public static <T> T checkNotNull(final T t, @Nullable final Object o) {
        if (t == null) {
            throw new NullPointerException(String.valueOf(o));
        }
        return t;
    }
}
