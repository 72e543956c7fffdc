package com.sollenex.fund.ui.widget.component;

/**
 * One card of {@link Template4Data}.
 */
public class Template4Card {
    public String title;
    public String subtitle;
    public String value;
    public String label;
    /**
     * Belongs to this card, apart from Template4Data.action, which belongs to the header.
     */
    public String action;
}
