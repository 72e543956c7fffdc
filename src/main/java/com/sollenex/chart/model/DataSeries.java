package com.sollenex.chart.model;

import java.util.List;

/**
 * Each series is drawn in its own color; the charts assume every series has the same number of
 * entries as the first one.
 */
public final class DataSeries {
    // 一组数据的名称
    public String name;
    // 数据分组
    public int group;
    // 数据的顺序
    public int order;
    // 集合中最小值（突出显示）
    public DataEntry minEntry;
    // 集合中最大值（突出显示）
    public DataEntry maxEntry;
    // 这组数据的是否可见
    public boolean visible;
    // 这组数据的默认颜色
    public int color;
    // 负数颜色
    public int negativeColor;
    // 这组数据集合
    public List<DataEntry> entries;
    // 折线宽度（dp）
    public float lineWidth = 1;
    // 是否填充折线下方区域
    public boolean fillArea;
    // 起点、终点（带标记时突出显示）
    public DataEntry startEntry;
    public DataEntry endEntry;
    // 零值颜色
    public int zeroColor;
}
