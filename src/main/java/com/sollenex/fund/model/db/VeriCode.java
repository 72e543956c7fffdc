/*
 * Wraps one code string, which stays null until assigned.
 */
package com.sollenex.fund.model.db;

public class VeriCode {
    public String code;
}
