package com.sollenex.fund.ui.widget.component;

/**
 * One card of {@link Template3Data}; highlight is the fund type that decides the value's digits.
 */
public class Template3Card {
    public String title;
    public String subtitle;
    public String highlight;
    public String value;
    public String label;
    public String leftText;
    public String rightText;
    /**
     * Belongs to this card, apart from Template3Data.action, which belongs to the header.
     */
    public String action;
}
