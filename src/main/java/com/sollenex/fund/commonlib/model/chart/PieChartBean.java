package com.sollenex.fund.commonlib.model.chart;

import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.List;

/**
 * One slice of a pie chart: its value, name and asset type, plus the geometry the chart computes
 * for it (arc, angles, touch region, tag line and tag text).
 */
public class PieChartBean {
    private double num;
    private String name;
    private String type;
    private double percent;
    private RectF arcRect;
    private float startAngle;
    private double sweepAngle;
    private Region region;
    private List<PointF> tagLinePoints;
    private String tagStr;
    private PointF tagTextPoint;

    public PieChartBean(double num, String name, String type) {
        this.num = num;
        this.name = name;
        this.type = type;
    }

    public double getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * All type checks are case-insensitive and return false when type is null, so at most one is
     * true.
     */
    public boolean isXjb() {
        return "xjb".equalsIgnoreCase(type);
    }

    public boolean isBond() {
        return "bond".equalsIgnoreCase(type);
    }

    public boolean isMf() {
        return "mf".equalsIgnoreCase(type);
    }

    public boolean isLicai() {
        return "licai".equalsIgnoreCase(type);
    }

    public boolean isStock() {
        return "stock".equalsIgnoreCase(type);
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public RectF getArcRect() {
        return arcRect;
    }

    public void setArcRect(RectF arcRect) {
        this.arcRect = arcRect;
    }

    public float getStartAngle() {
        // startAngle is a float but sweepAngle is a double. Cast when drawing.
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public double getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(double sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    /**
     * Null until the chart computes it. Guard touch tests before the first layout.
     */
    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public List<PointF> getTagLinePoints() {
        return tagLinePoints;
    }

    public void setTagLinePoints(List<PointF> tagLinePoints) {
        this.tagLinePoints = tagLinePoints;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public PointF getTagTextPoint() {
        return tagTextPoint;
    }

    public void setTagTextPoint(PointF tagTextPoint) {
        this.tagTextPoint = tagTextPoint;
    }
}
