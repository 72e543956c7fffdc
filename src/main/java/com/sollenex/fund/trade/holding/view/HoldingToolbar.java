/*
 * Builds a toolbar from the holding_toolbar layout and forwards taps on its edit, refresh, sell,
 * more and trade children to a HoldingToolbarListener, ignoring them while no listener is set. The
 * child views are public fields, so other code can reach them directly; the title gets no click
 * handler here. The built-in edit handler always reports false to onEdit, and a
 * HoldingToolbarEditListener set on editView can report another value.
 */
package com.sollenex.fund.trade.holding.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;

public class HoldingToolbar extends FrameLayout {
    public TextView sellView;
    public TextView editView;
    public TextView refreshView;
    public View moreView;
    public TextView titleView;
    public TextView tradeView;

    /**
     * Read on each click, so it may be assigned after construction.
     */
    public HoldingToolbarListener listener;

    public String fundType;

    public HoldingToolbar(@NonNull Context context) {
        super(context);
        initView();
    }

    public HoldingToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HoldingToolbar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be inflated before the lookups, which search only this view's children.
        ViewInflater.inflate(R.layout.holding_toolbar, this);
        editView = (TextView) findViewById(R.id.edit);
        refreshView = (TextView) findViewById(R.id.refresh);
        sellView = (TextView) findViewById(R.id.sell);
        moreView = findViewById(R.id.more);
        titleView = (TextView) findViewById(R.id.title);
        tradeView = (TextView) findViewById(R.id.trade);
        //编辑
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Always passes false; replacing editView's click listener with a
                    // HoldingToolbarEditListener changes the value sent.
                    listener.onEdit(false);
                }
            }
        });
        //刷新持仓的方法
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        //赎回按钮
        sellView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSell();
                }
            }
        });
        //更多
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMore();
                }
            }
        });
        //交易
        tradeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTrade();
                }
            }
        });
    }
}
