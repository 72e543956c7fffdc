package com.sollenex.fund.commonlib.model.chart;

/**
 * One line of text drawn in the middle of a ring chart, with its size and color.
 */
public class ChartLabel {
    private String text;
    private int textSize;
    private int textColor;

    public ChartLabel(String text, int textSize, int textColor) {
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
