/*
 * Frame view that inflates a three-column table row and exposes its left, centre and right text
 * views and its two dividers as public fields for callers to fill in directly.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.R;

public class Table3CellView extends FrameLayout {

	public Table3CellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(getContext()).inflate(R.layout.item_table_3_cell, this);

		leftText = (TextView) findViewById(R.id.t_left_text);
		centerText = (TextView) findViewById(R.id.t_center_text);
		rightText = (TextView) findViewById(R.id.t_right_text);
		leftDivider = findViewById(R.id.padding_left_divider);
		rightDivider = findViewById(R.id.padding_right_divider);
	}

	/**
	 * Each is null if the inflated layout lacks the matching id.
	 */
	public TextView leftText, centerText, rightText;
	public View leftDivider, rightDivider;
}
