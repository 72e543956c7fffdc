package com.sollenex.fund.ui.widget.component;

/**
 * Feed item drawn by {@link Template4Component}: a header (title, subtitle, action url) above its
 * cards.
 */
public class Template4Data {
    public String title;
    public String subtitle;
    public String action;
    /**
     * An array field, so it is null until set, not empty.
     */
    public Template4Card[] cards;
}
