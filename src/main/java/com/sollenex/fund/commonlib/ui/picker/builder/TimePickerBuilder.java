/*
 * Collects settings for a date and time picker into a PickerConfig built with the time layout,
 * then wraps that config in a PickerView of Date. Each setter writes config fields and returns the
 * builder, so calls chain in any order before build.
 */
package com.sollenex.fund.commonlib.ui.picker.builder;

import android.content.Context;
import android.view.View;

import com.sollenex.fund.commonlib.ui.picker.config.PickerConfig;
import com.sollenex.fund.commonlib.ui.picker.listener.OnTimeSelectListener;
import com.sollenex.fund.commonlib.ui.picker.listener.PickerListener;
import com.sollenex.fund.commonlib.ui.picker.view.PickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 自定义时间选择器建造者
 *
 */
public final class TimePickerBuilder {
    // 配置
    public PickerConfig pickerConfig;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        // 2 为时间选择器布局
        pickerConfig = new PickerConfig(2);
        pickerConfig.context = context;
        pickerConfig.timeListener = listener;
    }

    public TimePickerBuilder setPickerListener(PickerListener listener) {
        pickerConfig.timeChangeListener = listener;
        return this;
    }

    /**
     * 显示哪些列：年、月、日、时、分、秒
     */
    public TimePickerBuilder setType(boolean[] type) {
        // The array is stored as given and indexed year, month, day, hour, minute, second; the
        // default shows only the first three.
        pickerConfig.visibleTypes = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        pickerConfig.date = date;
        return this;
    }

    public TimePickerBuilder setCancelColor(int textColorCancel) {
        pickerConfig.cancelColor = textColorCancel;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int textColorSubmit) {
        pickerConfig.submitColor = textColorSubmit;
        return this;
    }

    /**
     * 可选的起止时间，null 表示不限
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Either bound may be null, and both are stored without checking that start comes before
        // end.
        pickerConfig.startDate = startDate;
        pickerConfig.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDialogMode(boolean isDialog) {
        pickerConfig.isDialog = isDialog;
        return this;
    }

    // 取消按钮的点击监听
    public TimePickerBuilder setCancelClickLisenter(View.OnClickListener listener) {
        // This writes the shared clickListener field of the config, not a field specific to the
        // cancel button.
        pickerConfig.clickListener = listener;
        return this;
    }

    public PickerView<Date> build() {
        return new PickerView<Date>(pickerConfig);
    }
}
