/*
 * Holds one page of holding items together with the current page number, total pages, total items
 * and page size.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

/**
 * 组合调整后持仓
 */
public class AllocationHoldingRsp {

    public int current_page;
    public int total_pages;
    public int total_items;
    public int size;
    public List<ItemsBean> items;

    /**
     * A static nested class, so Gson can build items without an enclosing instance.
     */
    public static class ItemsBean {

        public String fd_code;
        public String fd_name;
        public double portion;
        public long ts;
        public String plan_code;
        public double market_value;
        public double volume;
    }
}
