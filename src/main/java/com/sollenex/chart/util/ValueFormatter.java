package com.sollenex.chart.util;

/**
 * Formats axis tick values into label text.
 */
public interface ValueFormatter {
    /**
     * 自定义将数据的值打印为字符串
     *
     * @param value 某个数据的值
     */
    String format(float value);
}
