/*
 * Plain holder of a validity flag and a signature string.
 */
package com.sollenex.fund.commonlib.model;

public class Verifydata {
    public boolean valid;
    public String signature;
}
