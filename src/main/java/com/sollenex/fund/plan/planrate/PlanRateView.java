/*
 * Fills one page of the trading-rules screen, for buying (type 0) or selling (type 1). The
 * constructor sets the fixed labels, the fee formula text and the TradeTime widget for that side.
 * setData then builds one confirmation-time row and one clickable rate row for each fund in the
 * list. Confirmation rows read the buy or the sell day fields, depending on type. Tapping a rate
 * row opens another page for that fund.
 */
package com.sollenex.fund.plan.planrate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;
import com.sollenex.fund.model.db.PlanRateItem;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.tradetime.TradeTime;

import java.util.List;

public class PlanRateView {
    String code;
    PageContext host;
    @BindView(2131230908)
    LinearLayout mComfirmItemContainer;
    @BindView(2131230923)
    LinearLayout mConfirmLayout;
    @BindView(2131230924)
    TextView mConfirmTitle;
    @BindView(2131231550)
    TextView mRateExplain;
    @BindView(2131231555)
    LinearLayout mRateItemContainer;
    @BindView(2131231556)
    LinearLayout mRateLayout;
    @BindView(2131231558)
    TextView mRateTitle;
    @BindView(2131231697)
    TextView mSubTitleOne;
    @BindView(2131231699)
    TextView mSubTitleThree;
    @BindView(2131231700)
    TextView mSubTitleTwo;
    @BindView(2131231795)
    TradeTime mTradeTime;
    /**
     * 0 for the buy side and 1 for the sell side; for any other value the constructor sets no
     * labels and leaves TradeTime uninitialised.
     */
    int type;
    View view;

    public PlanRateView(PageContext host, String code, int type) {
        this.host = host;
        this.code = code;
        this.type = type;
        this.view = ViewInflater.inflate(2131362103, null);
        ButterKnife.bind(this, this.view);
        if (this.type == 0) {
            this.mRateTitle.setText("买入费率");
            this.mSubTitleOne.setText("基金");
            this.mSubTitleTwo.setText("确认份额");
            this.mSubTitleThree.setText("查询收益");
            this.mConfirmTitle.setText("买入确认时间");
            // The text shows the buy fee method. For example, 1000 bought with fund A at 60% gives
            // 600; at a 1.5% rate the net amount is 600/1.015 ≈ 591.13, so the fee is ≈ 8.87.
            this.mRateExplain.setText("若策略中包含基金A、基金B\n基金A买入金额=买入金额*基金A配置比例\n基金A净买入金额=基金A买入金额/（1+基金A买入费率）\n基金A买入费用=基金A买入金额-基金A净买入金额\n基金B算法同理\n买入费率=（基金A买入费用+基金B买入费用）/买入金额*100%");
            this.mTradeTime.setTitle("买入流程");
            this.mTradeTime.init(this.code, "", "plan", this.host);
            // The buy side passes trade type 1 and the sell side passes 2; both sides call init
            // with the same code.
            this.mTradeTime.setTradeType((byte) 1);
        } else if (this.type == 1) {
            this.mRateTitle.setText("卖出费率");
            this.mConfirmTitle.setText("卖出确认时间");
            this.mSubTitleOne.setText("基金");
            this.mSubTitleTwo.setText("赎回确认");
            this.mSubTitleThree.setText("资金到账");
            // Unlike the buy side, the sell fee is the fund's sell amount multiplied by its rate,
            // with no division.
            this.mRateExplain.setText("若策略中包含基金A、基金B\n基金A卖出金额=卖出份额*确认净值\n基金A卖出费用=基金A卖出金额*基金A卖出费率\n基金B算法同理\n卖出费率=（基金A卖出费用+基金B卖出费用）/卖出金额*100%");
            this.mTradeTime.setTitle("卖出流程");
            this.mTradeTime.init(this.code, "", "plan", this.host);
            this.mTradeTime.setTradeType((byte) 2);
        }
    }

    private static View createConfirmItemView(ViewGroup parent, CharSequence title, CharSequence confirmDate, CharSequence accountDate) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and the caller adds it.
        View view = ViewInflater.inflate(2131361930, parent, false);
        ((TextView) view.findViewById(R.id.confirm_title)).setText(title);
        ((TextView) view.findViewById(R.id.confirm_sub_title_two)).setText(confirmDate);
        ((TextView) view.findViewById(R.id.confirm_sub_title_three)).setText(accountDate);
        return view;
    }

    /**
     * Builds the buy confirmation rows here, gives sell rows to bindConfirmItems, and then always
     * rebuilds the rate rows. An empty or null list hides the whole confirmation block (GONE, 8).
     */
    public final void setData(List<PlanRateItem> data) {
        if (this.type == 0) {
            if (data == null || data.size() == 0) {
                this.mConfirmLayout.setVisibility(8);
            } else {
                this.mComfirmItemContainer.removeAllViews();
                int i = 0;
                while (i < data.size()) {
                    // Each day field gets a "T+" prefix, so a buy_confirm_date of 1 shows as
                    // "T+1".
                    View view = createConfirmItemView(this.mComfirmItemContainer, data.get(i).fd_name, "T+" + data.get(i).buy_confirm_date, "T+" + data.get(i).all_buy_days);
                    // Only the last row hides its divider: with 3 items, rows 0 and 1 keep theirs
                    // and row 2 drops it.
                    if (i == data.size() - 1) {
                        view.findViewById(R.id.view_line).setVisibility(8);
                    }
                    this.mComfirmItemContainer.addView(view);
                    i++;
                }
            }
        } else if (this.type == 1) {
            bindConfirmItems(data);
        }
        bindRateItems(data);
    }

    private void bindRateItems(List<PlanRateItem> items) {
        // Cleared before the null check, so a null list leaves no rate rows rather than stale
        // ones.
        this.mRateItemContainer.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            PlanRateItem item = items.get(i);
            LinearLayout linearLayout = this.mRateItemContainer;
            // Captured as finals so the click listener gets this row's fund, not the last one in
            // the loop.
            final String fd_name = item.fd_name;
            final String fd_code = item.fd_code;
            View view = ViewInflater.inflate(2131362102, linearLayout, false);
            ((TextView) view.findViewById(R.id.tv_rate_name)).setText(fd_name);
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Uses the same "key_code", "key_name" and "id" keys that PlanRatePage reads,
                    // with id 0 for the buy view and 1 for the sell view.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_code", fd_code);
                    bundle.putString("key_name", fd_name);
                    if (type == 0) {
                        bundle.putInt("id", 0);
                    } else if (type == 1) {
                        bundle.putInt("id", 1);
                    }
                    host.openPage(114, bundle);
                }
            });
            if (i == items.size() - 1) {
                view.findViewById(R.id.view_line).setVisibility(8);
            }
            this.mRateItemContainer.addView(view);
        }
    }

    /**
     * The sell version of the confirmation rows: it reads sale_confirm_date and all_sale_days and
     * keeps the same empty and last-divider rules as the buy branch.
     */
    private void bindConfirmItems(List<PlanRateItem> items) {
        if (items == null || items.size() == 0) {
            this.mConfirmLayout.setVisibility(8);
            return;
        }
        this.mComfirmItemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View view = createConfirmItemView(this.mComfirmItemContainer, items.get(i).fd_name, "T+" + items.get(i).sale_confirm_date, "T+" + items.get(i).all_sale_days);
            if (i == items.size() - 1) {
                view.findViewById(R.id.view_line).setVisibility(8);
            }
            this.mComfirmItemContainer.addView(view);
        }
    }
}
