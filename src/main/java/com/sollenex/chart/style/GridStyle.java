package com.sollenex.chart.style;

import android.graphics.Paint;

import com.sollenex.chart.util.DefaultStepCalculator;
import com.sollenex.chart.util.StepCalculator;

/**
 * 图表中的轴的网格（直线显示）
 */
public final class GridStyle {
    /**
     * 是否显示
     */
    public boolean visible = false;

    /**
     * 画笔
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 参考线步数
     */
    public int count = 4;

    /**
     * 最左侧的空白比例 [0f, 1f)
     */
    public float paddingLeft = 0.1f;

    /**
     * 最右侧的空白比例 [0f, 1f)
     */
    public float paddingRight = 0.1f;

    /**
     * 步长计算器
     */
    public StepCalculator stepCalculator = new DefaultStepCalculator();
}
