/*
 * Plain holder for three string fields; it has no behavior.
 */
package com.sollenex.fund.model.db;

public class HuanxinRegister {

    public String k;
    public String v;
    public String created_at;
}
