/*
 * Holds top-level type and order option arrays; each TypeModel also carries its own order options,
 * and string fields default to empty and df to false.
 */
package com.sollenex.fund.model.db;

public class RankFilterConf {

    public TypeModel[] typeModel;
    public OrderModel[] orderModel;

    public static class TypeModel {
        public String name = "";
        public String k = "";
        public boolean df = false;
        public OrderModel[] orderModel;
    }

    public static class OrderModel {
        public String name = "";
        public String k = "";
        public boolean df = false;
    }
}
