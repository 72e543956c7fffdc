package com.sollenex.fund.ui.widget.component;

/**
 * Feed item drawn by {@link Template2Component}; target is the url opened on click.
 */
public class Template2Item {
    public String title;
    public String subtitle;
    public String content;
    public String income;
    public String incomeDesc;
    public String target;
}
