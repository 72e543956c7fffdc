/*
 * Response pairing an if_change flag with a msg text for the caller.
 */
package com.sollenex.fund.commonlib.model;

public class CanChangMasterCardRsp {
    public boolean if_change;
    public String msg;
}
