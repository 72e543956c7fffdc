package com.sollenex.fund.djbasiclib.lifecycle;

/**
 * Something holding resources (files, caches) that are given back by release().
 */
public interface Releasable {
    /**
     * Gives back what this object holds.
     */
    void release();
}
