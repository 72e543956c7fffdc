/*
 * Pairs one content item with an int type that selects how it is displayed.
 */
package com.sollenex.fund.model.db;

public class FundIndex {
    /**
     * 首页推荐数据
     */
    public Item item;

    /**
     * 该条数据所应用的styleType:
     * * 1:单图1
     * * 2:单图2
     * * 3:双图1
     * * 4:双图2
     * * 5:双图3
     */
    public int type;

    /**
     * Every String field starts non-null, so an Item made by its constructor yields "" or a fixed
     * default instead of null unless null is assigned explicitly. fdCode, yield, yieldType and
     * ttype default to digit strings rather than "", so an unset field in these four cannot be
     * told apart from a value that was set by checking for emptiness.
     */
    public static class Item {
        public int id;

        /**
         * 基金代码
         */
        public String fdCode = "0";

        /**
         * 基金名称
         */
        public String fdName = "";

        /**
         * 业绩
         */
        public String yield = "0";

        /**
         * 推荐理由:己方推荐理由，以替换或覆盖后台是数据
         */
        public String recomDesc = "";

        /**
         * 业绩类型
         */
        public String yieldType = "1";

        /**
         * 首页后台标题
         */
        public String title = "";

        /**
         * 首页后台副标题
         */
        public String subTitle = "";



        /**
         * 前台app为详情页添加的内容；后台content为html内容，则客户端直接显示其中的文字
         */
        public String content = "";

        /**
         * 详情页的内容
         */
        public String detail = "";

        /**
         * 首页封面图，百分之百有，必有
         */
        public String coverImg = "";

        /**
         * 话题类型:1普通话题，2视频类型，3:html5页面
         */
        public String ttype = "1";

        /**
         * 票圈跳转的地址
         */
        public String url = "";
    }
}
