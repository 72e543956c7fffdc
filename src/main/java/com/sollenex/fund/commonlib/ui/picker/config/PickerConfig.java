/*
 * Holds the settings a picker needs as public mutable fields with defaults, grouped into common,
 * time and options settings. The builders fill it and PickerView reads it. The constructor only
 * chooses the layout, so all other fields keep their defaults until something sets them.
 */
package com.sollenex.fund.commonlib.ui.picker.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.android.commonui.widget.wheel.view.WheelLoopView;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ui.picker.listener.OnCustomLayoutListener;
import com.sollenex.fund.commonlib.ui.picker.listener.OnCustomListener;
import com.sollenex.fund.commonlib.ui.picker.listener.OnItemSelectedListener;
import com.sollenex.fund.commonlib.ui.picker.listener.OnOptionsSelectListener;
import com.sollenex.fund.commonlib.ui.picker.listener.OnTimeSelectListener;
import com.sollenex.fund.commonlib.ui.picker.listener.PickerDismissListener;
import com.sollenex.fund.commonlib.ui.picker.listener.PickerListener;

import java.util.Calendar;

/**
 * 自定义选择器的控件属性
 *
 */
public final class PickerConfig {
    //<editor-fold desc="公共属性">
    public ViewGroup decorView;
    /**
     * Set by the constructor from the picker type; the builders never change it.
     */
    public int layoutRes;
    //系统Context
    public Context context;
    // 确定按钮文字
    public String textSubmit;
    // 取消按钮文字
    public String textCancel;
    // 标题文字
    public String textTitle;
    /**
     * TimePickerBuilder fills this through setCancelClickLisenter.
     */
    public View.OnClickListener clickListener;
    //确定按钮文字颜色
    public int submitColor = -16417281;
    //取消按钮文字颜色
    public int cancelColor = -16417281;
    // title背景色
    public int titleBgColor = -5723992;
    // 整个布局的内容的背景
    public int bgColor = Color.WHITE;
    public int textSize = 17;
    public int titleTextSize = 18;
    /**
     * Colors in this class are packed ARGB ints, not resource ids.
     */
    public int textColorOut = Color.BLACK;
    //选中项的颜色
    public int textColorCenter = Color.WHITE;
    //中间之间的分割线的颜色
    public int centerDividerColor = -657931;
    // 是否循环滚动
    public boolean cyclic = true;
    /**
     * Plain wheel text colour, separate from textColorOut and textColorCenter;
     * OptionsPickerBuilder.setTextColorBlack overrides it.
     */
    public int wheelTextColor = -14013910;
    // 分割线的颜色
    public int dividerColor = -2763307;
    // 监听器
    public OnCustomListener customListener;
    public float lineSpacing = 1.6F;
    // 选择器监听
    public OnCustomLayoutListener customLayoutListener;
    public Typeface typeface = Typeface.MONOSPACE;
    //是否只显示中间的label
    public boolean isCenterLabel = false;
    // true: shown as a centred dialog; false: slides in at the bottom
    public boolean isDialog = false;
    // 关闭时的监听
    public PickerDismissListener dismissListener;
    //</editor-fold>


    //<editor-fold desc="时间选择器相关属性">
    //设置日期、月份、年份、小时、分钟对应的单位
    public String labelDay, labelMonth, labelYear, labelHours, labelMinutes, labelSeconds;
    /**
     * Default 18; OptionsPickerBuilder.setContentTextSize changes it to 20. textSize and
     * titleTextSize are separate fields.
     */
    public int contentTextSize = 18;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public OnTimeSelectListener timeListener;
    // 滚动时的监听
    public PickerListener timeChangeListener;
    /**
     * Flags in the order year, month, day, hour, minute, second; the default shows year, month and
     * day and hides the time columns.
     */
    public boolean[] visibleTypes = {true, true, true, false, false, false};
    // 文字对齐方式
    public int textGravity = 17;
    /**
     * A separate flag from isCenterLabel, which OptionsPickerBuilder.setCenterLabel sets.
     */
    public boolean centerLabel;
    // 透明度
    public boolean isAlphaGradient = false;
    //</editor-fold>

    //<editor-fold desc="选项选择器相关属性">
    public String label1, label2, label3;
    // 是否三级联动
    public boolean linkage = false;

    /**
     * Stays false unless OptionsPickerBuilder.setOutsideCancelable sets it, and that builder has
     * no call that sets it back to false.
     */
    public boolean outsideCancelable = false;
    // 第一级是否循环滚动
    public boolean cyclic1 = false;
    // 第二级是否循环滚动
    public boolean cyclic2 = false;
    // 第三级是否循环滚动
    public boolean cyclic3 = false;
    // 选中项
    public int selectedIndex;
    // 第二级选中项
    public int selectedIndex2;
    public int startIndex;
    public int endIndex;
    // 对滚动的监听
    public OnItemSelectedListener itemSelectedListener;
    // 分割线的类型
    public WheelLoopView.DividerType dividerType = WheelLoopView.DividerType.FILL;
    //选择器监听
    public OnOptionsSelectListener optionsListener;
    //开始年
    public int startYear;
    //结束年
    public int endYear;
    //开始月
    public int startMonth;
    //结束月
    public int endMonth;
    //开始日或者总日数
    public int startDay;
    //结束日
    public int endDay;
    //选中项
    public int selectedYear;
    //选中项
    public int selectedMonth;
    //选中项
    public int selectedDay;
    //选中项
    public int selectedHour;
    //选中项
    public int selectedMinute;
    //</editor-fold>

    // pickerType 为 1 时使用选项布局，否则使用时间布局
    public PickerConfig(int pickerType) {
        // Only the exact value 1 picks the options layout; 2, 0 or any other value picks the time
        // layout.
        if (pickerType == 1) {
            this.layoutRes = R.layout.pickerview_options;
        } else {
            this.layoutRes = R.layout.pickerview_time;
        }
    }
}
