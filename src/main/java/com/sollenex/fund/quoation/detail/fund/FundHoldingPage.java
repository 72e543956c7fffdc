/*
 * Builds the holdings tab of a fund's detail page. The constructor inflates one layout and caches
 * its section containers. refresh requests the fund's asset configuration through FundCore, and
 * the ApiSubscriber callback fills those sections when the result arrives. Every result clears and
 * rebuilds the stock, bond, bank-deposit and other sections, so repeated refreshes replace rows
 * instead of appending them. Stock rows open their detail URL through the page's WindowController;
 * bond rows are rendered by renderBondList and get a listener that does nothing.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.fund.FundHoldingInfo;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.quoation.R;

import java.util.List;

public final class FundHoldingPage implements FundInfoPage.PageTab {
    private final FunctionPage page;
    /**
     * Bundle the tab was created with; the constructor calls getString on it, so a null bundle
     * fails there.
     */
    private Bundle args;

    /**
     * Fund code read from key_fd_code and passed unchanged to getAssetConf on each refresh; it is
     * null if the bundle lacks that key.
     */
    String fundCode;
    WindowController windowController;
    View rootView;
    FrameLayout flRoot;
    LinearLayout contentLayout;
    LinearLayout stockLayout;
    LinearLayout bondLayout;
    LinearLayout bankLayout;
    LinearLayout otherLayout;
    TextView timeView;
    /**
     * Empty-state view, non-null only while it is attached to flRoot, so repeated null results add
     * at most one.
     */
    private View emptyView;

    @Override
    public final String getTitle() {
        return "持仓";
    }

    /**
     * The controller is copied from the page once here, so a controller set on the page later is
     * not seen by this tab or its stock rows.
     */
    public FundHoldingPage(FunctionPage page, Bundle args) {
        this.args = args;
        this.fundCode = args.getString("key_fd_code");
        this.page = page;
        this.windowController = page.windowController;
        // Inflated without a parent; the host attaches the returned view from getView.
        this.rootView = ViewInflater.inflate(R.layout.fund_info_holding_page, null);

        this.flRoot = (FrameLayout) rootView.findViewById(R.id.fl_root);
        this.contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
        this.stockLayout = (LinearLayout) rootView.findViewById(R.id.stock);
        this.bondLayout = (LinearLayout) rootView.findViewById(R.id.bond);
        this.bankLayout = (LinearLayout) rootView.findViewById(R.id.bank);
        this.otherLayout = (LinearLayout) rootView.findViewById(R.id.other);
        this.timeView = (TextView) rootView.findViewById(R.id.time);
    }

    @Override
    public final View getView() {
        return rootView;
    }

    /**
     * Inflates a section title row showing a label and an already formatted percentage. The
     * container only supplies layout parameters; the row is returned unattached, and callers add
     * it themselves.
     */
    static View createTitleView(String title, String percent, ViewGroup container) {
        View view = ViewInflater.inflate(R.layout.fund_info_holding_title, container, false);
        ((TextView) view.findViewById(R.id.name)).setText(title);
        ((TextView) view.findViewById(R.id.percent)).setText(percent);

        return view;
    }

    /**
     * All rendering happens in the subscriber's onNext, so the sections always reflect the last
     * result delivered.
     */
    @Override
    public final void refresh() {
        final ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public final void onNext(final Object obj) {
                FundHoldingInfo localData = (FundHoldingInfo) obj;
                FundHoldingPage holder = FundHoldingPage.this;

                // A null result hides the section content and shows a single empty-state view in
                // flRoot; the next non-null result removes it and shows the content again.
                if (localData == null) {
                    if (holder.emptyView == null) {
                        holder.emptyView = WindowController.createDefaultView("还没有发现内容呢",
                                R.drawable.image_empty_nomessage);
                        holder.flRoot.addView(holder.emptyView);
                    }
                    holder.contentLayout.setVisibility(View.GONE);
                    return;
                }
                if (holder.emptyView != null) {
                    holder.flRoot.removeView(holder.emptyView);
                    holder.emptyView = null;
                }
                holder.contentLayout.setVisibility(View.VISIBLE);

                holder.timeView.setText(localData.source_mark);

                List<FundHoldingInfo.StockData> stocks = localData.stock_list;
                float stockPercent = localData.stock_percent;

                // Stock rows are cleared first so a second result does not duplicate them. The
                // title appears only for a positive share, for example 63.456 shows as 63.46%. The
                // stock layout's visibility is never changed here.
                holder.stockLayout.removeAllViews();
                if (stockPercent > 0) {
                    View titleView = createTitleView("股票", String
                            .format("%.2f%%", stockPercent), holder.stockLayout);
                    holder.stockLayout.addView(titleView);
                }
                // The header row reuses the item layout with its own default texts: it hides the
                // code column and tints the name and the three value columns in the secondary text
                // colour.
                if (!(stocks == null || stocks.size() == 0)) {
                    // header row of the stock table
                    View headerView = ViewInflater.inflate(R.layout.fund_detail_chart_holding_item,
                            holder.stockLayout, false);
                    ((TextView) headerView.findViewById(R.id.name))
                            .setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    headerView.findViewById(R.id.code).setVisibility(View.GONE);
                    ((TextView) headerView.findViewById(R.id.two))
                            .setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    ((TextView) headerView.findViewById(R.id.three))
                            .setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    ((TextView) headerView.findViewById(R.id.four))
                            .setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    holder.stockLayout.addView(headerView);

                    // Each stock becomes one row: price in column two, day change in column three
                    // and holding share in column four. A NaN in any of these shows a dash
                    // placeholder instead of a number.
                    for (final FundHoldingInfo.StockData stock : stocks) {
                        String name = stock.name;
                        String code = stock.code;
                        double currentPrice = stock.currentPrice;
                        double diffPercent = stock.changePercentage;
                        double holdingPercent = stock.percent;
                        String detailUrl = stock.xqUrl;
                        View view = ViewInflater.inflate(R.layout.fund_detail_chart_holding_item,
                                holder.stockLayout, false);
                        ((TextView) view.findViewById(R.id.name)).setText(name);
                        ((TextView) view.findViewById(R.id.code)).setText(code);
                        ((TextView) view.findViewById(R.id.two))
                                .setTextColor(ColorUtil.colorForChange(diffPercent));
                        // Column two is coloured by the day change, not by the price, even when
                        // the price itself is NaN.
                        if (Double.isNaN(currentPrice)) {
                            ((TextView) view.findViewById(R.id.two)).setText("--");
                        } else {
                            ((TextView) view.findViewById(R.id.two))
                                    .setText(String.format("%.2f", currentPrice));
                        }
                        if (Double.isNaN(diffPercent)) {
                            ((TextView) view.findViewById(R.id.three))
                                    .setTextColor(ColorUtil.colorForChange(diffPercent));
                            ((TextView) view.findViewById(R.id.three)).setText("--");
                        } else {
                            // The change is colourised and parsed back through its string form.
                            // For example, 1.234 becomes "+1.23%", -0.5 becomes "-0.50%" and 0
                            // becomes "0.00%" with no sign.
                            TextView changeView = (TextView) view.findViewById(R.id.three);
                            String changeText = String.valueOf(diffPercent);
                            changeView.setTextColor(ColorUtil.colorForChangeText(changeText));
                            if (!TextUtils.isEmpty(changeText)) {
                                float changeValue = Float.valueOf(changeText);
                                if (changeValue > 0) {
                                    changeView.setText("+" + String.format("%.2f", changeValue) + "%");
                                } else {
                                    changeView.setText(String.format("%.2f", changeValue) + "%");
                                }
                            } else {
                                changeView.setText("--");
                            }
                        }
                        // The holding share is shown with two decimals, for example 8.1 shows as
                        // 8.10%, and NaN shows as --%.
                        if (Double.isNaN(holdingPercent)) {
                            ((TextView) view.findViewById(R.id.four)).setText("--%");
                        } else {
                            ((TextView) view.findViewById(R.id.four))
                                    .setText(String.format("%.2f", holdingPercent) + "%");
                        }

                        // Each row's xqUrl is captured in its own listener, which decides at click
                        // time whether the URL can be opened.
                        view.setOnClickListener(new StockClickListener(holder, detailUrl));

                        holder.stockLayout.addView(view);
                    }
                }

                List<FundHoldingInfo.StockData> bondList = localData.bond_list;
                float bondPercent = localData.bond_percent;

                holder.renderBondList(bondList, bondPercent);

                float bankPercent = localData.cash_percent;
                // Unlike the stock section, the bank and other sections are hidden entirely when
                // their share is zero or negative. They only ever hold a title row, never item
                // rows.
                holder.bankLayout.removeAllViews();
                if (bankPercent > 0) {
                    holder.bankLayout.setVisibility(View.VISIBLE);

                    View view = createTitleView("银行存款", String
                            .format("%.2f%%", bankPercent), holder.bondLayout);
                    holder.bankLayout.addView(view);
                } else {
                    holder.bankLayout.setVisibility(View.GONE);
                }

                float otherPercent = localData.other_percent;
                holder.otherLayout.removeAllViews();
                if (otherPercent > 0) {
                    holder.otherLayout.setVisibility(View.VISIBLE);

                    View view = createTitleView("其他", String
                            .format("%.2f%%", otherPercent), holder.bondLayout);
                    holder.otherLayout.addView(view);
                } else {
                    holder.otherLayout.setVisibility(View.GONE);
                }
            }
        };
        page.addSubscriber(subscriber);
        FundCore.getInstance().getFundApi().getAssetConf(fundCode, subscriber);
    }

    /**
     * Rebuilds the bond section from one result. A title row is added only when the share is
     * positive; otherwise the layout is set to GONE. The header and bond rows are added whenever
     * the list is non-empty, so with a zero share they are still built but stay hidden.
     */
    final void renderBondList(List<FundHoldingInfo.StockData> bondList, float bondPercent) {
        bondLayout.removeAllViews();
        if (bondPercent > 0) {
            bondLayout.setVisibility(View.VISIBLE);

            View view = createTitleView("债券", String
                    .format("%.2f%%", bondPercent), bondLayout);
            bondLayout.addView(view);
        } else {
            bondLayout.setVisibility(View.GONE);
        }

        if (bondList != null && bondList.size() != 0) {
            // header row of the bond table
            // Bond rows inflate against stockLayout for layout params but are added to bondLayout.
            View headerView = ViewInflater.inflate(R.layout.fund_info_holding_stock_item, stockLayout, false);
            // The header hides the code column and relabels name and share as column titles in
            // size-14 secondary text.
            View codeView = headerView.findViewById(R.id.tv_code);
            codeView.setVisibility(View.GONE);
            ((TextView) headerView.findViewById(R.id.tv_name)).setText("名称");
            ((TextView) headerView.findViewById(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14));
            ((TextView) headerView.findViewById(R.id.tv_name)).
                    setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

            ((TextView) headerView.findViewById(R.id.right_tv_0)).setText("持仓占比");
            ((TextView) headerView.findViewById(R.id.right_tv_0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14));
            ((TextView) headerView.findViewById(R.id.right_tv_0)).
                    setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

            // The header's height is set to the 44dp item dimension, replacing whatever height the
            // inflated layout gave it.
            ViewGroup.LayoutParams headerLayoutParams = headerView.getLayoutParams();
            headerLayoutParams.height = ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp);
            headerView.setLayoutParams(headerLayoutParams);
            bondLayout.addView(headerView);
            for (FundHoldingInfo.StockData bond : bondList) {
                View itemView = ViewInflater.inflate(R.layout.fund_info_holding_stock_item, stockLayout, false);
                ((TextView) itemView.findViewById(R.id.tv_name)).setText(bond.name);
                ((TextView) itemView.findViewById(R.id.tv_code)).setText(bond.code);
                // A NaN share shows as --%; any other share shows two decimals, for example 2.5
                // becomes 2.50%.
                if (Double.isNaN(bond.percent)) {
                    ((TextView) itemView.findViewById(R.id.right_tv_0)).setText("--%");
                } else {
                    ((TextView) itemView.findViewById(R.id.right_tv_0))
                            .setText(String.format("%.2f%%", bond.percent));
                }
                itemView.setOnClickListener(new NoopClickListener(this));
                bondLayout.addView(itemView);
            }
        }
    }
}
