package com.sollenex.fund.ui.widget.component;

/**
 * Feed item drawn by {@link Template5Component}: a header (title, subtitle, action url) above its
 * image cards.
 */
public class Template5Data {
    public String title;
    public String subtitle;
    public String action;
    /**
     * An array field, so it is null until set, not empty.
     */
    public Template5Card[] cards;
}
