/*
 * Contract for a breaker that reports availability, records failures and resets its count.
 */
package com.sollenex.android.client;

/**
 * 断路器。<br>
 */
public interface CircuitBreaker {
    /**
     * 检查当前是否可用
     */
    boolean isAvailable();

    /**
     * 重置计数器
     */
    void reset();

    void recordFailure();

}
