/*
 * Shows a fund's reserved-purchase and reserved-redemption orders as two swipeable tabs, each a
 * RecyclerView inside a CommonRefreshLayout with load-more turned off. The constructor builds
 * every view up front and links the CommonStickHeader tabs and the ViewPager both ways: a tab
 * click moves the pager, and a swipe reselects the tab. On first show, loadOrders sends one
 * request per list. Its subscriber passes the result to the matching OrderAdapter, whose setOrders
 * either replaces the list contents or shows that list's empty placeholder. Tapping an order
 * converts it to a PeOrder and opens another page with it.
 */
package com.sollenex.fund.account.tradeorder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.Date;

import me.grantland.widget.AutofitTextView;

/**
 * 私募基金预约购买与预约赎回的订单列表
 */
@DJRouteNode(path = "/pe/reserve/orders", desc = "私募基金-我的预约单页面", pageId = 151)
public class PeMyReserveOrderPage extends FunctionPage implements CommonStickHeader.OnTabClickListener {

    /**
     * Bundle keys under which the caller passes the fund code and display name; the constructor
     * reads both.
     */
    public static String peCodeKey = "key_pe_code";
    public static String peNameKey = "key_pe_name";
    String peCode;
    String peName;
    WindowController pageController;

    /**
     * Titles in tab order: index 0 is the purchase list and index 1 the redemption list, matching
     * buyTabIndex, saleTabIndex and the slots of pageViews.
     */
    String[] tabTitles = {"预约购买", "预约赎回"};
    /**
     * Written only by onTabClick; the constructor uses its initial 0 so the page opens on the
     * purchase tab.
     */
    int currentTab = 0;

    /**
     * These indices serve as ViewPager positions and also as the OrderAdapter type, so adapter
     * type 0 is the purchase list and type 1 the redemption list.
     */
    public final int buyTabIndex = 0;
    public final int saleTabIndex = 1;

    View rootView;

    protected View statusBarView;
    protected ImageView backButton;
    protected TextView titleView;
    protected TextView fundNameView;
    protected RelativeLayout actionBar;
    protected LinearLayout tabContainer;
    protected ViewPager viewPager;

    /**
     * Matches the pageId declared in the route annotation.
     */
    @Override
    public final int getPageId() {
        return 151;
    }

    /**
     * No framework titlebar is requested; the inflated layout supplies its own action bar, back
     * button and title, with statusBarView as a spacer above them.
     */
    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return null;
    }

    CommonStickHeader stickHeader;

    CommonRefreshLayout buyRefreshLayout;

    CommonRefreshLayout saleRefreshLayout;

    OrderAdapter buyAdapter;
    OrderAdapter saleAdapter;

    View buyEmptyView;
    View saleEmptyView;

    /**
     * Holds the two tab pages, buy at index 0 and sale at index 1, built once in the constructor
     * and reused by the pager adapter rather than rebuilt per position.
     */
    View[] pageViews = new View[2];

    PagerAdapter pageAdapter;

    private RecyclerView buyRecyclerView;
    private RecyclerView saleRecyclerView;

    /**
     * Builds the whole view tree eagerly, so createView only has to size the status bar spacer.
     * The bundle must be non-null because both keys are read from it at once; data is loaded
     * later, in onFirstShow.
     */
    public PeMyReserveOrderPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        peCode = bundle.getString(peCodeKey);
        pageController = windowController;
        peName = bundle.getString(peNameKey);
        rootView = ViewInflater.inflate(R.layout.layout_pe_reserve_order, null);
        statusBarView = rootView.findViewById(R.id.v_status_bar);
        backButton = rootView.findViewById(R.id.iv_back);
        titleView = rootView.findViewById(R.id.tv_title);
        fundNameView = rootView.findViewById(R.id.tv_fd_name);
        actionBar = rootView.findViewById(R.id.rl_action_bar);
        tabContainer = rootView.findViewById(R.id.ll_reservation_tab_container);
        viewPager = rootView.findViewById(R.id.vp_reserve_orders);
        // Without a fund name, the name line is hidden rather than shown blank.
        if (FundStringUtil.isEmpty(peName)) {
            fundNameView.setVisibility(View.GONE);
        } else {
            fundNameView.setText(peName);
        }


        // Back closes this page through the window controller's default back handling.
        backButton.setOnClickListener(
                (view) ->
                        this.windowController.goBackDefault());

        // Header tabs are styled so the selected one is darker and bold with a 20dp indicator; the
        // header reports clicks to this page's onTabClick.
        CommonStickHeader.Builder builder = new CommonStickHeader
                .Builder(this.windowController.getActivity());
        builder.titles = tabTitles;
        builder.tabListener = this;
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        stickHeader = builder.build();
        // The header fills the container's width and wraps its own height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stickHeader.setLayoutParams(params);

        tabContainer.addView(stickHeader);


        //buy
        buyRefreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
        // Refresh is finished and load-more disabled at once, so these layouts serve only as list
        // and placeholder hosts with no load-more.
        buyRefreshLayout.finishRefresh();
        buyRefreshLayout.setLoadMoreEnabled(false);

        //sale
        saleRefreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
        saleRefreshLayout.finishRefresh();
        saleRefreshLayout.setLoadMoreEnabled(false);


        // Each adapter is given its tab index. The index picks the row layout, the refresh layout
        // and empty view the adapter controls, and the action code a tapped order carries.
        buyAdapter = new OrderAdapter(buyTabIndex);


        saleAdapter = new OrderAdapter(saleTabIndex);


        // Each refresh layout creates its own RecyclerView, which then gets the adapter for its
        // tab.
        buyRecyclerView = buyRefreshLayout.addRecyclerView();
        saleRecyclerView = saleRefreshLayout.addRecyclerView();
        buyRecyclerView.setAdapter(buyAdapter);
        saleRecyclerView.setAdapter(saleAdapter);

        {
            // Each tab page is a FrameLayout wrapping its refresh layout.
            FrameLayout buyPage = new FrameLayout(this.windowController.getActivity());
            FrameLayout salePage = new FrameLayout(this.windowController.getActivity());

            buyPage.addView(buyRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            salePage.addView(saleRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyParams.gravity = Gravity.TOP;
            emptyParams.topMargin = (int) ViewUtils.dpToPx(this.windowController.getActivity(), 100.0F);

            // Each list gets its own empty view, inflated from the same layout with the same
            // no-order text; both start hidden.
            buyEmptyView = ViewInflater.inflate(R.layout.dj_empty_view, null);
            ((TextView) buyEmptyView.findViewById(R.id.content_text)).setText(ResourceHelper
                    .getString(R.string.no_reserve_order));

            buyEmptyView.setVisibility(View.GONE);

            saleEmptyView = ViewInflater.inflate(R.layout.dj_empty_view, null);
            ((TextView) saleEmptyView.findViewById(R.id.content_text)).setText(ResourceHelper
                    .getString(R.string.no_reserve_order));

            saleEmptyView.setVisibility(View.GONE);

            // Stored at their tab indices so the pager adapter can look them up by position.
            pageViews[buyTabIndex] = buyPage;
            pageViews[saleTabIndex] = salePage;

            // The sale list starts with its empty view assigned as placeholder; setOrders clears
            // it once a non-empty result arrives.
            saleRefreshLayout.setPlaceholderView(saleEmptyView);
        }
        // Hands out the two prebuilt pages. instantiateItem attaches the cached view and returns
        // that view as its own key, which is why isViewFromObject is an identity check. getCount
        // is fixed at 2 to match pageViews.
        pageAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews[position]);
                return pageViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                // Detaching the cached page lets the same instance be added again the next time
                // instantiateItem asks for that position.
                container.removeView(pageViews[position]);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(currentTab);
        // Swiping changes pages without any tab click, so onPageSelected moves the header's
        // selection to keep the two in step.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                stickHeader.selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public final View createView() {
        // The spacer height is set when the view is requested, using the device's status bar
        // height or a default.
        statusBarView.getLayoutParams().height = FundUiUtils.getStatusBarHeightOrDefault();
        return rootView;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        //preload
        loadOrders(peCode, "023");

        // The second request runs alongside the first; loadOrders sends "025" results to the
        // redemption list and the earlier "023" ones to the purchase list, so both tabs have data
        // before the user switches.
        loadOrders(peCode, "025");
    }

    @Override
    public final void onTabClick(int index) {
        // Stores the tab, then moves the pager; when the page changes, the page-change listener
        // calls selectTab with the same index.
        currentTab = index;
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * Requests one reservation list for the fund and delivers it by type: "025" goes to the
     * redemption adapter and any other value to the purchase adapter. The subscriber is registered
     * with the page through addSubscriber before the request starts.
     */
    private void loadOrders(@NonNull String peCode, @NonNull String type) {
        ApiSubscriber<PagedGroup<AIPInfoRsp>> subscriber = new ApiSubscriber<PagedGroup<AIPInfoRsp>>() {
            @Override
            public void onNext(PagedGroup<AIPInfoRsp> aipInfoRsps) {
                if (type.equals("025")) {
                    saleAdapter.setOrders(aipInfoRsps);
                } else {
                    buyAdapter.setOrders(aipInfoRsps);
                }
            }

            // On a server error, and likewise on a network failure below, the list for this type
            // gets its empty view as placeholder. A failed load therefore looks like an empty one,
            // and the adapter keeps whatever orders it already held.
            @Override
            public void onRspError(int error_code, String error_description) {
                super.onRspError(error_code, error_description);
                if (type.equals("025")) {
                    saleRefreshLayout.setPlaceholderView(saleEmptyView);
                } else {
                    buyRefreshLayout.setPlaceholderView(buyEmptyView);
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                if (type.equals("025")) {
                    saleRefreshLayout.setPlaceholderView(saleEmptyView);
                } else {
                    buyRefreshLayout.setPlaceholderView(buyEmptyView);
                }
            }

            @Override
            public void onCompleted() {

            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getPrivateFundApi().fetchReserveList(peCode, type, (rx.Subscriber) subscriber);
    }

    /**
     * One adapter per tab, differing only in type, which chooses the row layout, the refresh
     * layout and empty view it drives, the amount field shown and the action code sent on tap. The
     * orders group starts empty, so getItemCount is 0 until setOrders receives data.
     */
    public class OrderAdapter extends RecyclerView.Adapter {
        private final int buyType = 0;
        private final int saleType = 1;

        public OrderAdapter(int _type) {
            type = _type;
        }

        int type;

        PagedGroup<AIPInfoRsp> orders = new PagedGroup<>();

        /**
         * A null or empty result only switches this tab's placeholder on and leaves the current
         * rows in place. A non-empty one removes the placeholder, copies the items into the
         * adapter's own group and redraws every row: with 5 rows shown and 3 orders arriving, the
         * group is cleared, the 3 are added, and 3 rows remain.
         */
        public final void setOrders(PagedGroup<AIPInfoRsp> orders) {
            if (orders == null || orders.size() == 0) {
                if (type == buyType) {
                    buyRefreshLayout.setPlaceholderView(buyEmptyView);
                } else {
                    saleRefreshLayout.setPlaceholderView(saleEmptyView);
                }
            } else {
                if (type == buyType) {
                    buyRefreshLayout.setPlaceholderView(null);
                } else {
                    saleRefreshLayout.setPlaceholderView(null);
                }
                this.orders.clear();
                this.orders.addAll(orders);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }


        /**
         * viewType is ignored; every row of one adapter uses the same layout, so buy and sale rows
         * differ only by adapter.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (type == buyType) {
                return new OrderHolder(ViewInflater.inflate(R.layout.layout_pe_reserve_buy_item, null));
            } else {
                return new OrderHolder(ViewInflater.inflate(R.layout.layout_pe_reserve_sale_item, null));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OrderHolder orderHolder = (OrderHolder) holder;
            final AIPInfoRsp rsp = orders.get(position);
            // Null entries are skipped before any field is read.
            if (rsp == null) {
                return;
            }
            // Cash-channel orders show the cash product name. Other orders show the bank name with
            // the card's last four digits, so a card number ending 5678 becomes
            // "<bank_name>(5678)"; an order with no card number shows empty text.
            if (PayChannel.isCashChannel(rsp.channel_view)) {
                orderHolder.channelView.setText(ResourceHelper.getString(R.string.xianjinbao));
            } else {
                String bankNumber =
                        ResourceHelper.getString(R.string.aip_bank_last_number_default);
                if (!TextUtils.isEmpty(rsp.bankcard_no)) {
                    bankNumber =
                            rsp.bankcard_no
                                    .subSequence(
                                            rsp.bankcard_no.length() - 4, rsp.bankcard_no.length())
                                    .toString();
                }
                if (TextUtils.isEmpty(rsp.bankcard_no)) {
                    orderHolder.channelView.setText("");
                } else {
                    orderHolder.channelView.setText(rsp.bank_name + "(" + bankNumber + ")");
                }
            }
            // The fund name takes precedence over the plan name when both are present.
            if (!FundStringUtil.isEmpty(rsp.fdName)) {
                orderHolder.fundNameView.setText(rsp.fdName);
            } else if (!FundStringUtil.isEmpty(rsp.planName)) {
                orderHolder.fundNameView.setText(rsp.planName);
            }
            // next_execute_date_ts is taken as epoch milliseconds, which is what the Date
            // constructor expects.
            orderHolder.dateView.setText(DateUtils.formatDate(new Date(rsp.next_execute_date_ts),
                            DateUtils.patternDate));
            // For atype "ing" the status tag is never shown. Status "new" picks the darker level-2
            // text colour, and every other status the lighter level-3 one.
            if ("ing".equals(rsp.atype)) {
                orderHolder.tagView.setVisibility(View.GONE);
                if (rsp.status.equals("new")) {
                    orderHolder.fundNameView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level2_color));
                    orderHolder.amountView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level2_color));
                    orderHolder.channelView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level2_color));
                    orderHolder.dateView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                } else {
                    orderHolder.fundNameView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level3_color));
                    orderHolder.amountView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level3_color));
                    orderHolder.channelView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level3_color));
                    orderHolder.dateView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                }
                // Tapping converts the row into a PeOrder stamped with this adapter's action code
                // ("023" for the purchase list, "025" for redemption). It opens the page
                // registered under id 154, passing the order under "key_data" and "buy" or "sale"
                // under "key_type".
                orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeOrder order = PeOrder.fromAipInfo(rsp);
                        Bundle data = new Bundle();
                        order.action = type == buyType ? "023" : "025";
                        data.putParcelable("key_data", order);
                        data.putString("key_type",
                                       type == buyType ? "buy" : "sale");
                        UrlRouter.getInstance().openPageId(windowController, 154, data);
                    }
                });
            } else {
                // Same navigation as the "ing" branch; the two branches differ only in the tag and
                // colours.
                orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeOrder order = PeOrder.fromAipInfo(rsp);
                        Bundle data = new Bundle();
                        order.action = type == buyType ? "023" : "025";
                        data.putParcelable("key_data", order);
                        data.putString("key_type",
                                       type == buyType ? "buy" : "sale");
                        UrlRouter.getInstance().openPageId(windowController, 154, data);
                    }
                });

                // Outside "ing", status "new" shows the tag 预约中 and "complete" shows 已完成, both in
                // level-2 colours. Any other status hides the tag and uses level-3 colours.
                if (rsp.status.equals("new") || "complete".equals(rsp.status)) {
                    orderHolder.tagView.setVisibility(View.VISIBLE);
                    if (rsp.status.equals("new")) {
                        orderHolder.tagView.setText("预约中");
                    } else {
                        orderHolder.tagView.setText("已完成");
                    }

                    orderHolder.fundNameView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level2_color));
                    orderHolder.amountView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level2_color));
                    orderHolder.channelView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level2_color));
                    orderHolder.dateView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                } else {
                    orderHolder.tagView.setVisibility(View.GONE);
                    orderHolder.fundNameView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level3_color));
                    orderHolder.channelView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level3_color));
                    orderHolder.amountView.setTextColor(
                            ResourceHelper.getColor(R.color.text_level3_color));
                    orderHolder.dateView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                }
                orderHolder.dateView.setText(
                        DateUtils.formatDate(
                                new Date(rsp.next_execute_date_ts),
                                DateUtils.patternDate));
            }

            // Purchase rows show amount, a string parsed to double, and redemption rows show
            // volume, both to two decimals; for example, an amount of "1000" becomes "1000.00".
            orderHolder.amountView.setText(String.format("%.2f",
                    type == buyType ? Double.parseDouble(rsp.amount) : rsp.volume));
        }
    }

    /**
     * Caches the five row views looked up by id. Both row layouts are bound through this holder,
     * so each must contain all five ids.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {

        public OrderHolder(@NonNull View itemView) {
            super(itemView);

            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            fundNameView = itemView.findViewById(R.id.tv_fd_name);
            tagView = itemView.findViewById(R.id.tv_tag);
            dateView = itemView.findViewById(R.id.tv_date);
            channelView = itemView.findViewById(R.id.tv_channel);
        }

        TextView amountView;
        AutofitTextView fundNameView;
        TextView tagView;
        TextView dateView;

        TextView channelView;
    }
}
