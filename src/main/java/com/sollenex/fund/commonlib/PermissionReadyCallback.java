package com.sollenex.fund.commonlib;

/**
 * Told once the permissions FundMainActivity asks for at start are granted.
 */
public interface PermissionReadyCallback {
    /**
     * Takes no arguments; it only signals that the start-up permissions are all granted.
     */
    void onReady();
}
