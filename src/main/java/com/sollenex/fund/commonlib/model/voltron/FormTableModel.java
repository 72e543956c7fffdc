/*
 * Plain data holder for a table of items, each with a title and description.
 */
package com.sollenex.fund.commonlib.model.voltron;

public class FormTableModel {
    public static class Item {
        public String title;
        public String desc;
    }

    public Item[] items;
}
