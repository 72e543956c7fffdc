/*
 * Represents the empty case of Optional as one shared, stateless instance: every query reports
 * absence, get() fails, and or() hands back the caller's fallback.
 */
package com.sollenex.fund.djbasiclib.base;

import androidx.annotation.Nullable;

final class Absent<T> extends Optional<T>
{
    static final Absent<Object> INSTANCE;
    
    public static <T> Optional<T> absent() {
        return (Optional<T>)Absent.INSTANCE;
    }
    
    private Absent() {
    }
    
    @Override
    public final boolean isPresent() {
        return false;
    }
    
    @Override
    public final T get() {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }
    
    @Override
    public final T or(final T t) {
        // The fallback must be non-null; a null fallback fails the precondition check and is not
        // returned.
        return Preconditions.checkNotNull(t, "use Optional.orNull() instead of Optional.or(null)");
    }
    
    @Override
    public final T orNull() {
        return null;
    }
    
    @Override
    public final boolean equals(@Nullable final Object o) {
        // Identity comparison is enough because the private constructor leaves INSTANCE as the
        // only object, so all absent values compare equal.
        return o == this;
    }
    
    @Override
    public final int hashCode() {
        return 1502476572;
    }
    
    @Override
    public final String toString() {
        return "Optional.absent()";
    }
    
    static {
        INSTANCE = new Absent();
    }
}
