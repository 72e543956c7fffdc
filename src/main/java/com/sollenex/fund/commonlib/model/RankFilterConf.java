/*
 * Filter settings made of top-level type options and order options, where each type option also
 * carries its own order options. Strings start empty and df starts false.
 */
package com.sollenex.fund.commonlib.model;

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
