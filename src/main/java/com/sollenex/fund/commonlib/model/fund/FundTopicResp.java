/*
 * Topic content with text, media links and its funds, kept both as a flat list and grouped by
 * category name.
 */
package com.sollenex.fund.commonlib.model.fund;

import com.sollenex.fund.commonlib.model.IndexDiscovery;

import java.util.List;

public class FundTopicResp {

    public int id;

    /**
     * The text fields title, subTitle, content and detail start as "", while the link fields stay
     * null until set.
     */
    public String title = "";

    public String subTitle = "";
    /**
     * item_topic的描述
     */
    public String content = "";

    public String detailUrl;

    public String detail = "";

    public String coverImg;

    public String videoUrl;

    public String srcRemark;

    public String planTypes;

    public String ttype;


    public List<Category> categories;

    public List<IndexDiscovery.ItemTopic.Fund> funds;


    /**
     * Groups an array of the same fund type used by the flat funds list under one category name.
     */
    public static class Category {
        public String category;
        public IndexDiscovery.ItemTopic.Fund[] items;

    }
}
