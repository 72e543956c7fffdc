/*
 * Single-method contract for types that reset their own state through clear().
 */
package com.sollenex.fund.commonlib.model;

public interface Clearable {
    void clear();
}
