/*
 * Holds an array of display steps, each with image, title, description and three boolean display
 * flags.
 */
package com.sollenex.fund.model.db;

public class ProgressStepModel {

    public Item[] items;

    public static class Item {
        public String image;
        public String title;
        public String desc;
        public boolean isHighLight;
        public boolean needShowTop;
        public boolean needShowBottom;
    }
}
