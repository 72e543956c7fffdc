/*
 * A non-empty Optional holding a single value. Every accessor returns that value, and equality and
 * hashing are based on it, so two Present instances match when their values are equal.
 */
package com.sollenex.fund.djbasiclib.base;

import androidx.annotation.Nullable;

final class Present<T> extends Optional<T>
{
    private final T value;
    
    Present(final T value) {
        this.value = value;
    }
    
    @Override
    public final boolean isPresent() {
        return true;
    }
    
    @Override
    public final T get() {
        return this.value;
    }
    
    @Override
    public final T or(final T t) {
        // Rejects a null fallback even though the fallback is never returned, so or(null) fails on
        // present values too.
        Preconditions.checkNotNull(t, "use Optional.orNull() instead of Optional.or(null)");
        return this.value;
    }
    
    @Override
    public final T orNull() {
        return this.value;
    }
    
    @Override
    public final boolean equals(@Nullable final Object o) {
        // Equal only to another Present with an equal value. The stored value must be non-null, or
        // this call throws.
        return o instanceof Present && this.value.equals(((Present)o).value);
    }
    
    @Override
    public final int hashCode() {
        return 1502476572 + this.value.hashCode();
    }
    
    @Override
    public final String toString() {
        return "Optional.of(" + this.value + ")";
    }
}
