/*
 * Exposes a list to a wheel picker by position; an index outside the list yields an empty string
 * rather than throwing.
 */
package com.sollenex.fund.commonlib.ui.picker.adapter;

import com.sollenex.android.commonui.widget.wheel.adapter.WheelAdapter;

import java.util.List;

/**
 * 给滚轮选择器提供适配器
 *
 */
public final class ArrayWheelAdapter<T> implements WheelAdapter {
	private List<T> items;

	public ArrayWheelAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public Object getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return "";
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
