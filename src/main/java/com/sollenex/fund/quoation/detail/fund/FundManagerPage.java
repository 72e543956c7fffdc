/*
 * Builds the fund-manager tab of a fund detail page. The constructor inflates the root view and
 * finds a header container and a content container. refresh() then sends two requests keyed by the
 * fund code, and each response is handled on the main thread by a subscriber that calls back into
 * this class. The manager-change history is added to the header container through fillHistoryView.
 * Each current manager's card, with a table of that manager's past funds built by
 * fillAchievementView, is added to the content container. Both fill methods clear and rebuild one
 * vertical layout, show at most five rows until the expand button is tapped, and call themselves
 * again with the opposite collapse flag.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.fund.FundManager;
import com.sollenex.fund.commonlib.model.fund.FundManagerHistoryRsp;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.R;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 基金经理
 */
public final class FundManagerPage implements FundInfoPage.PageTab {

    /**
     * Container that ManagerListSubscriber appends a card, a divider and a past-funds table to,
     * once for each manager.
     */
    LinearLayout contentLayout;
    View rootView;
    private Bundle arguments;
    private final FunctionPage page;
    /**
     * Supplies the Activity used as context for every view created here, and is passed to
     * FundRouter when a fund row is tapped.
     */
    WindowController windowController;
    /**
     * Read from the "key_fd_code" argument and sent as the "fd_code" parameter in both requests
     * made by refresh().
     */
    String fundCode;
    /**
     * Container that ManagerHistorySubscriber appends the history section to.
     */
    LinearLayout headerLayout;

    /**
     * The bundle must be non-null because it is read immediately. windowController is copied from
     * the page here, so the page's controller field must already be set when this runs.
     */
    public FundManagerPage(FunctionPage page, Bundle bundle) {
        this.arguments = bundle;
        fundCode = arguments.getString("key_fd_code");
        this.page = page;
        this.windowController = page.windowController;
        rootView = ViewInflater.inflate(R.layout.fund_manager_page, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.header);
    }

    /**
     * Clears the layout, then adds a gray spacer, a bold title, a divider, a column-header row,
     * one row per item and, for long lists, a toggle button. It returns the same layout. collapse
     * 1 shows the first five rows and 0 shows all of them. For example, 8 items with collapse 1
     * give rows 0 to 4 and a "展开" button. Tapping that button rebuilds the section with 0, giving
     * 8 rows and a "收起" button.
     */
    public View fillHistoryView(final LinearLayout layout, final List<FundManagerHistoryRsp.ItemsBean> items, byte collapse) {

        boolean needCollapse;

        if (layout != null) {
            layout.removeAllViews();
        }

        // A null or empty list leaves the layout with no children, so the title and header row are
        // not shown either.
        if (items == null || items.size() == 0) {
            return layout;
        }

        needCollapse = items.size() > 5;
        // Any collapse value other than 1 shows every row. Only 1 and 0 add a toggle button, and
        // only when there are more than five items.
        final int endIndex = (needCollapse && collapse == 1) ? 5 : items.size();

        // A 10dp gray band that separates this section from the content above it.
        View sep = new View(windowController.getActivity());
        sep.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
        sep.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimensionPixelSize(R.dimen.common_10dp)));
        layout.addView(sep);

        TextView textView = new TextView(windowController.getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
        textView.setText("基金经理变动一览");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp));
        params.gravity = Gravity.LEFT;
        params.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);
        textView.setLayoutParams(params);
        layout.addView(textView);

        layout.addView(createDivider());

        // The header row reuses the fund table's row layout so that its three columns line up with
        // each other.
        View headView = ViewInflater.inflate(R.layout.fund_info_manager_fund, layout, false);
        ((TextView) headView.findViewById(R.id.name)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        ((TextView) headView.findViewById(R.id.name)).setText("基金经理");

        ((TextView) headView.findViewById(R.id.time)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        ((TextView) headView.findViewById(R.id.time)).setText("周期");

        ((TextView) headView.findViewById(R.id.percent)).setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        ((TextView) headView.findViewById(R.id.percent)).setText("回报");

        layout.addView(headView);

        for (int i = 0; i < endIndex; i++) {
            final FundManagerHistoryRsp.ItemsBean item = items.get(i);

            View itemView = ViewInflater.inflate(R.layout.manager_hist_item, layout, false);

            ((TextView) itemView.findViewById(R.id.tv_manager_name)).setText(item.getName());
            // An empty or missing term is shown as "--".
            if (item != null && !FundStringUtil.isEmpty(item.getCp_term())) {
                ((TextView) itemView.findViewById(R.id.tv_duration)).setText(item.getCp_term());
            } else {
                ((TextView) itemView.findViewById(R.id.tv_duration)).setText("--");
            }
            //开始-结束时间
            try {
                StringBuilder builder = new StringBuilder();
                // The dates are timestamps in which 0 means "not set". No start date shows "--",
                // no end date shows the start date followed by "至今", and otherwise the cell shows
                // "start~end", with both dates formatted using patternDate.
                if (item.getPost_date() == 0L) {
                    builder.append("--");
                } else {
                    builder.append(DateUtils.formatTimestamp(item.getPost_date(), DateUtils.patternDate));
                    if (item.getResi_date() == 0L) {
                        builder.append("至今");
                    } else {
                        builder.append("~");
                        builder.append(DateUtils.formatTimestamp(item.getResi_date(), DateUtils.patternDate));
                    }
                }
                ((TextView) itemView.findViewById(R.id.tv_start_end_time)).setText(builder);
            } catch (Exception e) {
                // If formatting throws, the error is logged and the time cell keeps the text it
                // was inflated with, so the other rows are still built.
                Logger2.d(e);
            }

            // The colour follows the sign of the rate. Null uses the neutral colour and shows
            // "--", and zero also uses the neutral colour. A positive rate gets the up colour and
            // an explicit "+", for example 3.5 becomes "+3.50%". A negative rate gets the down
            // colour and keeps the minus sign from the format, for example -1.2 becomes "-1.20%".
            if (item.getCp_rate() == null) {
                ((TextView) itemView.findViewById(R.id.tv_gain)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                ((TextView) itemView.findViewById(R.id.tv_gain)).setText("--");
            } else if (item.getCp_rate().doubleValue() > 0) {
                ((TextView) itemView.findViewById(R.id.tv_gain)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                ((TextView) itemView.findViewById(R.id.tv_gain)).setText("+" + String.format("%.2f%%", item.getCp_rate()));
            } else if (item.getCp_rate().doubleValue() == 0) {
                ((TextView) itemView.findViewById(R.id.tv_gain)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                ((TextView) itemView.findViewById(R.id.tv_gain)).setText(String.format("%.2f%%", item.getCp_rate()));
            } else {
                ((TextView) itemView.findViewById(R.id.tv_gain)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                ((TextView) itemView.findViewById(R.id.tv_gain)).setText(String.format("%.2f%%", item.getCp_rate()));
            }
            layout.addView(itemView);
        }

        // The listener keeps the same layout and list, so a tap rebuilds this whole section in
        // place rather than adding rows below it.
        if (needCollapse && collapse == 1) {
            View expandView = createExpandButton("展开", false);
            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillHistoryView(layout, items, (byte) 0);
                }
            });
            layout.addView(expandView);
        } else if (needCollapse && collapse == 0) {
            View collapseView = createExpandButton("收起", true);
            collapseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillHistoryView(layout, items, (byte) 1);
                }
            });
            layout.addView(collapseView);
        }

        return layout;
    }

    /**
     * Uses the same structure as fillHistoryView for one manager's past funds. It has no gray
     * spacer, a plain "历任基金" title between two dividers, and rows that open the fund's detail page
     * when tapped. The five-row collapse rule and the toggle buttons work in the same way.
     */
    public View fillAchievementView(final LinearLayout layout, final List<FundManager.Achievement> items, byte collapse) {
        boolean needCollapse;

        if (layout != null) {
            layout.removeAllViews();
        }

        if (items == null || items.size() == 0) {
            return layout;
        }

        needCollapse = items.size() > 5;
        final int endIndex = (needCollapse && collapse == 1) ? 5 : items.size();

        layout.addView(createDivider());

        TextView textView = new TextView(windowController.getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
        textView.setText("历任基金");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp));
        params.gravity = Gravity.LEFT;
        params.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);
        textView.setLayoutParams(params);
        layout.addView(textView);

        layout.addView(createDivider());

        View headView = ViewInflater.inflate(R.layout.fund_info_manager_fund, layout, false);
        ((TextView) headView.findViewById(R.id.name)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        ((TextView) headView.findViewById(R.id.name)).setText("基金名称");

        ((TextView) headView.findViewById(R.id.time)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        ((TextView) headView.findViewById(R.id.time)).setText("任期");

        ((TextView) headView.findViewById(R.id.percent)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        ((TextView) headView.findViewById(R.id.percent)).setText("回报");

        layout.addView(headView);

        for (int i = 0; i < endIndex; i++) {
            final FundManager.Achievement item = items.get(i);

            View itemView = ViewInflater.inflate(R.layout.fund_info_manager_fund, layout, false);

            ((TextView) itemView.findViewById(R.id.name)).setText(item.fundsname);
            try {
                StringBuilder builder = new StringBuilder();
                // post_date and resi_date are strings that are parsed and reformatted with
                // patternYearMonth. An empty resi_date shows "至今". A date that does not parse is
                // logged by the catch below, and the term cell is left unset.
                SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.patternYearMonth);

                builder.append(DateUtils.formatDate(sdf.parse(item.post_date), DateUtils.patternYearMonth));
                if (TextUtils.isEmpty(item.resi_date)) {
                    builder.append("至今");
                } else {
                    builder.append("~");
                    builder.append(DateUtils.formatDate(sdf.parse(item.resi_date), DateUtils.patternYearMonth));
                }
                ((TextView) itemView.findViewById(R.id.time)).setText(builder);
            } catch (Exception e) {
                Logger2.d(e);
            }

            // The rate colour and sign rules are the same as in the history rows above.
            if (item.cp_rate == null) {
                ((TextView) itemView.findViewById(R.id.percent)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                ((TextView) itemView.findViewById(R.id.percent)).setText("--");
            } else if (item.cp_rate.doubleValue() > 0) {
                ((TextView) itemView.findViewById(R.id.percent)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                ((TextView) itemView.findViewById(R.id.percent)).setText("+" + String.format("%.2f%%", item.cp_rate));
            } else if (item.cp_rate.doubleValue() == 0) {
                ((TextView) itemView.findViewById(R.id.percent)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                ((TextView) itemView.findViewById(R.id.percent)).setText(String.format("%.2f%%", item.cp_rate));
            } else {
                ((TextView) itemView.findViewById(R.id.percent)).setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                ((TextView) itemView.findViewById(R.id.percent)).setText(String.format("%.2f%%", item.cp_rate));
            }

            // Opens the product page for this row's fund_code.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看基金详情
                    FundRouter.routeProduct(windowController, item.fund_code, "");
                }
            });
            layout.addView(itemView);
        }

        if (needCollapse && collapse == 1) {
            View expandView = createExpandButton("展开", false);
            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillAchievementView(layout, items, (byte) 0);
                }
            });
            layout.addView(expandView);
        } else if (needCollapse && collapse == 0) {
            View collapseView = createExpandButton("收起", true);
            collapseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillAchievementView(layout, items, (byte) 1);
                }
            });
            layout.addView(collapseView);
        }
        return layout;
    }

    /**
     * Each call returns a new white vertical container. A caller passes it to a fill method, so
     * every section has its own layout for the rebuild to clear.
     */
    final LinearLayout createVerticalLayout() {
        LinearLayout layout = new LinearLayout(windowController.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        return layout;
    }

    /**
     * Makes a centred text button with an arrow after the text: up for "收起" and down for "展开". The
     * bounds must be set because setCompoundDrawables draws using the drawable's existing bounds.
     */
    private View createExpandButton(String text, boolean isUpDirection) {
        TextView expandView = new TextView(windowController.getActivity());
        expandView.setGravity(Gravity.CENTER);
        expandView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        expandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
        expandView.setText(text);
        Drawable arrow;
        if (isUpDirection) {
            arrow = ResourceHelper.getDrawable(R.drawable.icon_common_arrow_up);
        } else {
            arrow = ResourceHelper.getDrawable(R.drawable.icon_common_arrow_down);
        }
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        expandView.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
        expandView.setCompoundDrawables(null, null, arrow, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp));
        params.gravity = Gravity.CENTER;
        expandView.setLayoutParams(params);
        return expandView;
    }

    /**
     * A 1px line-coloured rule, indented on the left by fund_item_margin.
     */
    private View createDivider() {
        View divider = new View(windowController.getActivity());
        divider.setBackgroundColor(ResourceHelper.getColor(R.color.line));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimensionPixelSize(R.dimen.line_size_1px));
        params.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.fund_item_margin);
        divider.setLayoutParams(params);
        return divider;
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Each call creates two new subscribers and registers them with the page. The requests run on
     * the io scheduler and deliver their results on the main thread. The two requests are
     * independent, so either section can appear first.
     */
    @Override
    public void refresh() {

        ManagerHistorySubscriber manageHistSubScriber = new ManagerHistorySubscriber(this);
        page.addSubscriber(manageHistSubScriber);
        FundApi historyApi = FundCore.getInstance().getFundApi();
        BasicNameValuePair[] historyParams = {new BasicNameValuePair("fd_code", this.fundCode)};
        // The history response is parsed into FundManagerHistoryRsp, and its items fill the header
        // container.
        historyApi.client.get("/fund/manager/history", historyParams,
                        new ObjectParser(FundManagerHistoryRsp.class)).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(manageHistSubScriber);

        ManagerListSubscriber subscriber = new ManagerListSubscriber(this);
        page.addSubscriber(subscriber);
        FundApi listApi = FundCore.getInstance().getFundApi();
        BasicNameValuePair[] listParams = {new BasicNameValuePair("fd_code", this.fundCode)};
        // The anonymous TypeToken subclass keeps the generic type List<FundManager>, which a class
        // literal cannot express, so that the parser can build the list.
        listApi.client.get("/fund/managers", listParams,
                        new ObjectParser(new TypeToken<List<FundManager>>() {
                        }.getType()))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public String getTitle() {
        return "基金经理";
    }
}
