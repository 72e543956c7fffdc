/*
 * Plain holder for two int fields; both default to 0.
 */
package com.sollenex.fund.model.db;

public class IndexWrap$Image {
    public int w;
    public int h;
}
