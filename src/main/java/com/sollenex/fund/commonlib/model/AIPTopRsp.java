/*
 * Holds a name, a description and an integer count.
 */
package com.sollenex.fund.commonlib.model;

public class AIPTopRsp {

    public String name;
    public String desc;
    public int count;
}
