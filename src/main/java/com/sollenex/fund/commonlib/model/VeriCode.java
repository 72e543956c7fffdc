/*
 * Plain holder of a single string field, code, with no logic.
 */
package com.sollenex.fund.commonlib.model;

public class VeriCode {
    public String code;
}
