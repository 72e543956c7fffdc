/*
 * One typed entry whose Item holds a fund's display text, links and codes.
 */
package com.sollenex.fund.commonlib.model.fund;

public class FundIndex {

    public int type;
    public Item item;

    public static class Item {
        public int id;
        /**
         * Every string starts non-null, with "0" for the code and yield and "1" for both type
         * fields, so unset values need no null check.
         */
        public String fdCode = "0";
        public String fdName = "";
        public String yield = "0";
        public String recomDesc = "";
        public String yieldType = "1";
        public String title = "";
        public String subTitle = "";
        public String content = "";
        public String detail = "";
        public String coverImg = "";
        public String ttype = "1";
        public String url = "";
    }
}
