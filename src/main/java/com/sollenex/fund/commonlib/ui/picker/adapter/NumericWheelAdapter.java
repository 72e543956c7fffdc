/*
 * Presents the inclusive integer range minValue to maxValue to a wheel picker. With 1 and 12 there
 * are 12 items, index 3 yields 4, and an index outside the range yields 0.
 */
package com.sollenex.fund.commonlib.ui.picker.adapter;

import com.sollenex.android.commonui.widget.wheel.adapter.WheelAdapter;

/**
 * 给滚轮选择器提供适配器, 选项是数字的情况
 *
 */
public final class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public Object getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return minValue + index;
		}
		return 0;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
