package com.sollenex.fund.ui.widget.component;

/**
 * Feed item drawn by {@link Template1Component}: a linked content line, the fund name, its income
 * and an optional income description; target is the url opened on click.
 */
public class Template1Item {
    /**
     * Plain fields with no initial values, so any of them is null unless set.
     */
    public String content;
    public String fundName;
    public String income;
    public String incomeDesc;
    /**
     * Null unless set; then the click has no url to open.
     */
    public String target;
}
