/*
 * Wraps a Callback around a Host held only through a WeakReference, so holding the callback does
 * not keep an Activity or Fragment reachable. Subclasses call isHostAlive before touching the
 * host.
 */
package com.sollenex.android.client;

import androidx.annotation.NonNull;

import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.c.Logger2;

import java.lang.ref.WeakReference;

/**
 * 将Callback与宿主（如Activity/Fragment）的生命周期绑定，宿主通过弱引用持有。
 */
public abstract class HostBoundCallback<T> implements Callback<T> {

    private WeakReference<Host> host;
    public HostBoundCallback(@NonNull Host host) {
        // A null host is rejected only when Logger2.enabled is true; otherwise it is wrapped, and
        // isHostAlive then returns false.
        if (Logger2.enabled && host == null) {
            throw new RuntimeException("host must not be null");
        }
        this.host = new WeakReference<>(host);
    }

    /**
     * Returns whether the host is alive.
     */
    public final boolean isHostAlive() {
        // False once the host has been garbage-collected or reports itself inactive.
        return host.get() != null && host.get().isActive();
    }

}
