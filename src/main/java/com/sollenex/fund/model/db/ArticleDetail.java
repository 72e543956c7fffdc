/*
 * Plain holder for an article's title, content and category strings.
 */
package com.sollenex.fund.model.db;

public class ArticleDetail {
    public String title;
    public String content;
    public String category;
}
