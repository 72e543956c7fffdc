/*
 * Describes progress steps, each with a title, description and image, plus flags for highlight and
 * for showing the top and bottom.
 */
package com.sollenex.fund.commonlib.model;

public class ProgressStepModel {

    public Item[] items;

    public static class Item {
        public String title;
        public String desc;
        public String image;
        public boolean isHighLight;
        public boolean needShowTop;
        public boolean needShowBottom;
    }
}
