package com.sollenex.fund.ui.widget.component;

/**
 * One image card of {@link Template5Data}: its text, the image url and the url opened on click.
 */
public class Template5Card {
    public String text;
    /**
     * The image to load; on click, action is opened, not this url.
     */
    public String url;
    public String action;
}
