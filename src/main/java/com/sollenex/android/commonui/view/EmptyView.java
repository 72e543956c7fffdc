/*
 * Shows a network-error or empty-data placeholder inside a RelativeLayout. The constructor
 * inflates widget_empty_view into the view itself and stores the layout, icon and text of each of
 * the two states.
 */
package com.sollenex.android.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenex.android.commonui.R;

/**
 * 用于显示网络错误或者数据为空的view
 */
public class EmptyView extends RelativeLayout {
    private Context context;

    private LinearLayout networkErrorLayout;
    private ImageView networkErrorIcon;
    private TextView networkErrorText;
    private LinearLayout emptyDataLayout;
    private ImageView emptyDataIcon;
    private TextView emptyDataText;

    public EmptyView(Context context, AttributeSet attrs) {
        // Chains with defStyleAttr 0, so no default style from the theme is applied.
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this as the root, the layout is attached here and inflate returns this, so the
        // lookups below search this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_empty_view, this);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_ll);
        networkErrorIcon = (ImageView) view.findViewById(R.id.network_error_iv);
        networkErrorText = (TextView) view.findViewById(R.id.network_error_tv);
        emptyDataLayout = (LinearLayout) view.findViewById(R.id.empty_data_ll);
        emptyDataIcon = (ImageView) view.findViewById(R.id.empty_data_iv);
        emptyDataText = (TextView) view.findViewById(R.id.empty_data_tv);
    }
}
