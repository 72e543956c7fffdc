/*
 * Paged list of articles plus page counters, bound through Gson; @SerializedName ties snake_case
 * JSON keys such as cover_img and read_count to the camelCase fields.
 */
package com.sollenex.fund.model.db;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewbieArticles {
    public ArrayList<Article> items;
    public int currentPage;
    public int totalItems;
    public int totalPages;
    public int size;


    /**
     * Each article carries a numeric type, a list of images, a typed ArticleItem and an item field
     * kept as an unparsed tree.
     */
    public static class Article {
        public static class Img {
            public String url;

            @SerializedName("cover_img") public String coverImg;
        }

        public static class ArticleItem {
            public String title;

            @SerializedName("sub_title") public String subTitle;
            public int id;
            @SerializedName("cover_img")
            public String coverImg;
            public int category;

            @SerializedName("read_count") public int readCount;
        }


        public int type;
        public ArrayList<Img> imgs;
        public ArticleItem articleItem;

    	/**
    	 * Left as a Gson JsonElement so it is not bound to any class; code that reads it must walk
    	 * the tree itself.
    	 */
    	public JsonElement item;
    }
}
