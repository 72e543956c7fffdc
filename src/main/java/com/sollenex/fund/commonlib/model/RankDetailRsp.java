/*
 * Describes one ranking: its title, texts, images and yield type, plus a list of funds with their
 * code, name and yield.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class RankDetailRsp {


    public String title; //标题
    public String sub_title;
    public String description; //描述
    public String codes;
    public int id;
    public String logo_url; //封面图
    public String img_url; //大图
    public String yield_type; //收益数据key
    public String yield_type_name; //收益数据
    /**
     * Each entry pairs a fund code and name with a yield value and its label.
     */
    public List<ItemsBean> items;

    public static class ItemsBean {

        public String fd_code;
        public String fd_name;
        public String yield;
        public String yield_name;

    }

}
