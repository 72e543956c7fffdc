/*
 * A fund ranking section: a header whose click area toggles a FundRankFilterDropView and rotates
 * an arrow, above a pull-to-refresh RecyclerView backed by FundRankAdapter. This view is the drop
 * view's listener, so picking a different filter clears the list, updates the header title and
 * asks FundRankListener for new data. Loaded pages come back through FundRankView$4, which also
 * ends the refresh. rankParams must be assigned before any refresh or selection happens, since
 * both paths read it.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;
import com.sollenex.fund.fundmarket.FundRankAdapter;
import com.sollenex.fund.fundmarket.FundRankParams;
import com.sollenex.fund.fundmarket.OnFundClickListener;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.refresh.CanRefreshLayout;
import com.sollenex.fund.ui.widget.refresh.ClassicRefreshView;
import com.sollenex.fund.ui.widget.refresh.OnRefreshListener;

import java.util.Collections;

public class FundRankView extends FrameLayout implements OnRankSelectedListener {
    @BindView(R.id.vg_drop)
    public
    FundRankFilterDropView mVgDrop;

    public FundRankView(Context context) {
        super(context);
        initViews();
    }

    public FundRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @BindView(R.id.arr) public ImageView mArrow;
    @BindView(R.id.clickArea) View mClickArea;

    @BindView(R.id.canContentView)
    RecyclerView mCanContentView;
    @BindView(R.id.can_refresh_footer)
    ClassicRefreshView mCanRefreshFooter;
    @BindView(R.id.can_refresh_header)
    ClassicRefreshView mCanRefreshHeader;
    @BindView(R.id.can_refresh_layout)
    CanRefreshLayout mCanRefreshLayout;
    @BindView(R.id.right_tv_0)
    public TextView mRightTv0;
    @BindView(R.id.right_tv_1)
    TextView mRightTv1;

    FundRankAdapter adapter;
    public FundRankListener listener;
    private String type;
    public FundRankParams rankParams;
    public long lastUpdateTime;


    /**
     * Needs the bound header and the adapter, which both constructors set up through initViews.
     */
    public final void setFilterType(String s) {
        this.type = s;
        if ("aip".equals(this.type)) {
            this.mRightTv1.setVisibility(GONE);
            this.adapter.setShowSecondColumn(false);
        } else {
            this.mRightTv1.setVisibility(VISIBLE);
            this.adapter.setShowSecondColumn(true);
        }
    }

    private void initViews() {
        ViewInflater.inflate(2131362114, this, true);
        // Every bound field is used right after this call, so the views must be bound at this
        // point.
        ButterKnife.a(this);

        this.adapter = new FundRankAdapter();
        this.adapter.onItemClickListener = new OnFundClickListener() {
            @Override
            public final void onItemClick(String s) {
                if (listener != null) {
                    listener.onFundClick(s);
                }
            }
        };

        mCanContentView.setAdapter(this.adapter);
        mCanContentView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mCanRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh() {
                if (listener != null) {
                    // The refresh indicator is ended later, when FundRankView$4 applies the loaded
                    // page.
                    listener.onRequestRefresh(rankParams.category);
                } else {
                    // Without a listener no data will arrive, so the indicator is ended
                    // immediately.
                    mCanRefreshLayout.refreshComplete();
                }
            }
        });

        mClickArea.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The arrow angle follows the drop state: 180 while open and 0 when closed.
                if (mVgDrop.expanded) {
                    mVgDrop.hide();
                    mArrow.animate().rotation(0).start();
                } else {
                    mVgDrop.show();
                    mArrow.animate().rotation(180).start();
                }
            }
        });

        // The drop view starts closed and hidden, and its item choices are routed to
        // onRankSelected.
        mVgDrop.expanded = false;
        mVgDrop.setVisibility(GONE);
        mVgDrop.listener = this;
    }

    @Override
    public final void onRankSelected(int position) {
        this.lastUpdateTime = System.currentTimeMillis();
        // The drop view hides itself on selection, so only the arrow is reset here, and this
        // happens even when the current option is picked again.
        mArrow.animate().rotation(0).start();
        // Picking the current option again, for example position 2 when selectedIndex is already
        // 2, changes nothing else.
        if (this.rankParams.selectedIndex != position) {
            // The list and loadedPage are cleared right away, before the new filter is requested.
            this.rankParams.loadedPage = 0;
            this.adapter.setData(Collections.emptyList());
            this.rankParams.selectedIndex = position;
            // position must be a valid index into rankParams.options.
            this.mRightTv0.setText(this.rankParams.options[position].title);
            if (this.listener != null) {
                this.listener.onFilterChanged(this.rankParams.category);
            }
        }
    }
}
