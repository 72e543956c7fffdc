/*
 * Pairs a validity flag, false by default, with a signature string.
 */
package com.sollenex.fund.model.db;

public class Verifydata {

    public boolean valid;
    public String signature;
}
