/*
 * Wraps a single id string.
 */
package com.sollenex.fund.model.db;

public class OpenAccount
{
    public String id;
}
