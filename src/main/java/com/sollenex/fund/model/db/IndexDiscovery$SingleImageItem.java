/*
 * Gson target for single-image items, read from a JSON array's first element.
 */
package com.sollenex.fund.model.db;

public class IndexDiscovery$SingleImageItem {
    public String url;
    public String coverImg;
}
