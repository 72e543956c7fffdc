package com.sollenex.chart.model;

import com.sollenex.chart.style.PointMarker;

/**
 * One data point; value drives the bar height and axis range, and percent is only used to size the
 * legend's percent column.
 */
public final class DataEntry {
    // 数据的键（区分同一组里的点）
    public String key;
    // 数据的标签
    public String label;
    // 涨跌：负数为跌，正数为涨，0 为平
    public float trend;
    // 数据的值
    public float value;
    // 百分比
    public float percent;
    // Entry 颜色
    public int color;
    // 绘制标记
    public PointMarker marker;
}
