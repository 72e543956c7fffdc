package com.sollenex.fund.commonlib.ui.picker.builder;

import android.content.Context;

import com.sollenex.fund.commonlib.ui.picker.config.PickerConfig;
import com.sollenex.fund.commonlib.ui.picker.listener.OnTimeSelectListener;

/**
 * 自定义时间选择器建造者
 *
 */
public final class TimePickerBuilder {
    // 配置
    public PickerConfig pickerConfig;

    /**
     * Only context and listener are set. Every other time setting keeps its PickerConfig default.
     */
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        // 2 为时间选择器布局
        pickerConfig = new PickerConfig(2);
        pickerConfig.context = context;
        pickerConfig.timeListener = listener;
    }


}
