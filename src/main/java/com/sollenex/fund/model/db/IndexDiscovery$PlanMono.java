/*
 * Gson target for plan mono items; news defaults to empty.
 */
package com.sollenex.fund.model.db;

public class IndexDiscovery$PlanMono {

    public String news = "";
}
