/*
 * Describes one topic: its titles, HTML content, cover image, type and remark strings, and video
 * link, plus the funds it concerns both as a flat list and grouped by category. title, subTitle,
 * content and detail start as "", while the other fields start null.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class FundTopicResp {

    /**
     * 首页后台id
     */
    public int id;

    /**
     * 首页后台标题
     */
    public String title = "";

    /**
     * 首页后台副标题
     */
    public String subTitle = "";

    /**
     * 后台content html内容
     */
    public String content = "";

    /**
     * html5页面的url
     */
    public String detailUrl;

    /**
     * 前台app为详情页添加的内容；后台content为html内容，则客户端直接显示其中的文字
     */
    public String detail = "";

    /**
     * 首页封面图，百分之百有，必有
     */
    public String coverImg;

    /**
     * 话题类型:1普通话题，2:搭公交，3:html5页面
     */
    public String ttype;

    /**
     * 关于该话题所牵涉的基金
     */
    public List<IndexDiscovery$ItemTopic$Fund> funds;

    /**
     * 打击载体:0 都适用；1：仅app 端（默认）；2：仅h5端；3：仅推送（不过滤，仅作说明）
     */
    public String srcRemark;

    /**
     * 打击对象:10:通用（默认），20：付费用户；30：普通用户
     */
    public String planTypes;


    /**
     * 视频触发地址
     */
    public String videoUrl;

    /**
     * 话题对应的票圈标签
     */
    public List<Category> categories;

    /**
     * Each Category names a label and holds its funds in an array, unlike the List used for the
     * topic's own funds; the array stays null until set.
     */
    public static class Category {
        public String category;

        public IndexDiscovery$ItemTopic$Fund[] items;
    }
}
