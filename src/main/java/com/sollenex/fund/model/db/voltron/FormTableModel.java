/*
 * Holds an array of items, each pairing a title string with a description string.
 */
package com.sollenex.fund.model.db.voltron;

public class FormTableModel {
    public static class Item {
        /**
         * 标题
         */
        public String title;

        /**
         * 描述
         */
        public String desc;
    }

    public Item[] items;
}
