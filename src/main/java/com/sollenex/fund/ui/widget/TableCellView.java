/*
 * Frame view that inflates a title-and-value table cell and exposes its two text views and two
 * dividers as public fields for direct use.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.R;

public class TableCellView extends FrameLayout {

	public TableCellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(getContext()).inflate(R.layout.item_table_cell, this);

		titleText = (TextView) findViewById(R.id.t_title_text);
		valueText = (TextView) findViewById(R.id.t_value_text);
		// The top and bottom dividers come from the ids padding_left_divider and
		// padding_right_divider.
		topDivider = findViewById(R.id.padding_left_divider);
		bottomDivider = findViewById(R.id.padding_right_divider);
	}

	public TextView titleText, valueText;
	public View topDivider, bottomDivider;
}
