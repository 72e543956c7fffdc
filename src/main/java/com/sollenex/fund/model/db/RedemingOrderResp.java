/*
 * Holds an order record with fund code, order id, volume, channel, status, two long timestamps and
 * a nested block of description text.
 */
package com.sollenex.fund.model.db;

public class RedemingOrderResp {

    public String fdCode;
    public String orderId;
    public double volume;
    public String channel;
    public Desc desc;
    public long createdAt;
    public String status;
    public long updatedAt;

    /**
     * Desc is a non-static inner class, so creating one needs an enclosing RedemingOrderResp
     * instance; its constructor starts all four strings empty rather than null.
     */
    public class Desc {
        public String desc1;
        public String desc2;
        public String sub1;
        public String sub2;

        public Desc() {
            desc1 = "";
            desc2 = "";
            sub1 = "";
            sub2 = "";
        }
    }
}
