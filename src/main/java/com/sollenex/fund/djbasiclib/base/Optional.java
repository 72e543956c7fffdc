/*
 * Defines the immutable holder for a value that may be missing. The factories choose between the
 * shared Absent instance and a Present wrapper, so callers never construct subclasses themselves.
 */
package com.sollenex.fund.djbasiclib.base;

import androidx.annotation.Nullable;

import java.io.Serializable;

public abstract class Optional<T> implements Serializable
{
    public static <T> Optional<T> absent() {
        return (Optional<T>)Absent.absent();
    }
    
    public static <T> Optional<T> of(final T ref) {
        if (ref == null) {
            throw new NullPointerException();
        }
        return (Optional<T>)new Present(ref);
    }
    
    public static <T> Optional<T> fromNullable(@Nullable final T ref) {
        return (Optional<T>)((ref == null) ? Absent.absent() : new Present(ref));
    }
    
    /**
     * Package-private, so only types in this package can extend it.
     */
    Optional() {
    }
    
    public abstract boolean isPresent();
    
    public abstract T get();
    
    public abstract T or(final T p0);
    
    @Nullable
    public abstract T orNull();
}
