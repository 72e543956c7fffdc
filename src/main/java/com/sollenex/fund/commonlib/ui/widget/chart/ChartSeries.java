/*
 * A mutable holder for one plotted line, whose public fields are read directly by the chart data
 * classes.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表图中一条线，如沪指，也可以认做是图中对个点的集合
 */
public class ChartSeries {


    /**
     * 缩写名，如沪指
     */
    public String name;

    /**
     * 一条线的颜色，如沪指，红色。
     */
    public int color;

    /**
     * 图中点的集合
     */
    public List<Double> data;
    /**
     * 横轴名称
     */
    public List<String> xnames;
    /**
     * 净值
     */
    public List<String> navs;
    /**
     * 涨跌幅
     */
    public List<Double> percentage;

    /**
     * 线宽
     */
    public int width;

    /**
     * 是否绘制终点
     */
    public boolean hasEndPoint;

    /**
     * 买入点
     */
    public List<Integer> buyPoints;
    /**
     * 卖出点
     */
    public List<Integer> sellPoints;

    /**
     * Every list starts empty rather than null, so AbstractChartData can iterate data without a
     * null check. Width defaults to 3 and the end point is off.
     */
    public ChartSeries() {
        this.data = new ArrayList<>();
        this.xnames = new ArrayList<>();
        this.navs = new ArrayList<>();
        this.percentage = new ArrayList<>();
        this.width = 3;
        this.hasEndPoint = false;
        this.buyPoints = new ArrayList<>();
        this.sellPoints = new ArrayList<>();
    }

}
