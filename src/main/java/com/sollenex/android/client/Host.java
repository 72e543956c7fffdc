package com.sollenex.android.client;

/**
 * HostBoundCalback宿主的接口
 */
public interface Host {

    /**
     * 宿主HostBoundCalback的宿主（如Activity/Fragment）是否存活
     */
    boolean isActive();
}
