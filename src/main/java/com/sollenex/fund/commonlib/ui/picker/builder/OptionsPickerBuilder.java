/*
 * Collects settings for an options picker into one PickerConfig and hands that config to a new
 * PickerView on build. The constructor fixes the options layout and the selection listener. Each
 * other method writes one or more config fields and returns the builder for chaining, so calls may
 * come in any order before build. Where two methods write the same field, the later call wins.
 */
package com.sollenex.fund.commonlib.ui.picker.builder;

import android.content.Context;
import android.graphics.Color;

import com.sollenex.fund.commonlib.ui.picker.config.PickerConfig;
import com.sollenex.fund.commonlib.ui.picker.listener.OnItemSelectedListener;
import com.sollenex.fund.commonlib.ui.picker.listener.OnOptionsSelectListener;
import com.sollenex.fund.commonlib.ui.picker.listener.PickerDismissListener;
import com.sollenex.fund.commonlib.ui.picker.view.PickerView;

/**
 * 自定义选项选择器建造者
 *
 */
public final class OptionsPickerBuilder {
    // 配置
    public PickerConfig pickerConfig;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // 1 为选项选择器布局
        pickerConfig = new PickerConfig(1);
        pickerConfig.context = context;
        pickerConfig.optionsListener = listener;
    }

    /**
     * 改变确定按钮文字颜色
     *
     * @param textColorSubmit
     * @return
     */
    public OptionsPickerBuilder setSubmitColor(int textColorSubmit) {
        this.pickerConfig.submitColor = textColorSubmit;
        return this;
    }

    /**
     * 改变取消按钮文字颜色
     *
     * @param textColorCancel
     * @return
     */
    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        this.pickerConfig.cancelColor = textColorCancel;
        return this;
    }

    /**
     * These setters take no argument and write a preset value; for example, setContentTextSize
     * raises contentTextSize from its default 18 to 20.
     */
    public OptionsPickerBuilder setBgTransparent() {
        this.pickerConfig.bgColor = Color.TRANSPARENT;
        return this;
    }

    /**
     * Writes the same field as setTextColorCenter, so whichever of the two runs last decides the
     * colour of the selected item.
     */
    public OptionsPickerBuilder setTextColorCenterWhite() {
        this.pickerConfig.textColorCenter = Color.WHITE;//设置选中项的颜色
        return this;
    }

    public OptionsPickerBuilder setDividerColorWhite() {
        this.pickerConfig.centerDividerColor = Color.WHITE;//设置分割线的颜色
        return this;
    }

    public OptionsPickerBuilder setTextColorGray() {
        this.pickerConfig.textColorOut = Color.LTGRAY;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize() {
        this.pickerConfig.contentTextSize = 20;
        return this;
    }

    public OptionsPickerBuilder setDividerColorGray() {
        this.pickerConfig.dividerColor = Color.LTGRAY;
        return this;
    }

    public OptionsPickerBuilder setTextColorBlack() {
        this.pickerConfig.wheelTextColor = Color.BLACK;
        return this;
    }

    /**
     * 是否循环滚动
     *
     * @param cyclic1 是否第一级循环滚动
     * @param cyclic2 是否第二级循环滚动
     * @param cyclic3 是否第三级循环滚动
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.pickerConfig.cyclic1 = cyclic1;
        this.pickerConfig.cyclic2 = cyclic2;
        this.pickerConfig.cyclic3 = cyclic3;
        return this;
    }

    /**
     * Index of the first-level item selected when the picker opens; it stays 0 when never set.
     */
    public OptionsPickerBuilder setSelectedIndex(int index) {
        this.pickerConfig.selectedIndex = index;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.pickerConfig.textColorCenter = textColorCenter;
        return this;
    }

    // 第二级随第一级切换时回到第一项
    public OptionsPickerBuilder setLinkage() {
        this.pickerConfig.linkage = true;
        return this;
    }

    public OptionsPickerBuilder setCenterLabel() {
        this.pickerConfig.isCenterLabel = true;
        return this;
    }

    public OptionsPickerBuilder setDialogStyle() {
        this.pickerConfig.isDialog = true;
        return this;
    }

    /**
     * PickerConfig leaves textTitle null by default, so this matters only if other code set a
     * title on the public pickerConfig.
     */
    public OptionsPickerBuilder hideTitle() {
        this.pickerConfig.textTitle = null;
        return this;
    }

    // An empty cancel text hides the cancel button.
    public OptionsPickerBuilder hideCancel() {
        this.pickerConfig.textCancel = "";
        return this;
    }

    public OptionsPickerBuilder setOnDismissListener(PickerDismissListener listener) {
        this.pickerConfig.dismissListener = listener;
        return this;
    }

    /**
     * Shares the linkage field with setLinkage; the call made last wins.
     */
    public OptionsPickerBuilder setNoLinkage() {
        this.pickerConfig.linkage = false;
        return this;
    }

    public OptionsPickerBuilder setOutsideCancelable() {
        this.pickerConfig.outsideCancelable = true;
        return this;
    }

    public OptionsPickerBuilder setOnItemSelectedListener(OnItemSelectedListener listener) {
        pickerConfig.itemSelectedListener = listener;
        return this;
    }

    /**
     * Each call creates a new PickerView from this same PickerConfig instance; T is chosen by the
     * caller and nothing here ties it to the option data.
     */
    public <T> PickerView<T> build() {
        return new PickerView<T>(pickerConfig);
    }
}
