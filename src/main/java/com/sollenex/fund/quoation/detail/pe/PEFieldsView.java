/*
 * Shows a list of dated documents that open by PDF URL, filtered by five category tabs (all,
 * publish operation, periodic report, information disclosure, other) over one RecyclerView.
 * loadFields fetches one category through the private-fund API, appends the items to that
 * category's cache and republishes all five caches into tabData. It refreshes the adapter when the
 * response belongs to the tab on screen or was started as the first load. A tab click restyles the
 * five tab views, switches currentTab, calls listener.onDone and shows that tab's cache or the
 * empty view. Pending requests sit in a CompositeSubscription that is cleared on detach.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.pe.PeFieldsRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.BottomTips;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

class PEFieldsView extends LinearLayout {

    public PEFieldsView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        ViewInflater.inflate(R.layout.layout_product_fields, this);
        tabAllView = findViewById(R.id.tv_all);
        tabPublishView = findViewById(R.id.tv_publish);
        tabRegularView = findViewById(R.id.tv_regular);
        tabInfoView = findViewById(R.id.tv_information);
        tabOtherView = findViewById(R.id.tv_other);
        topImage = findViewById(R.id.top_image);
        contentText = findViewById(R.id.content_text);
        explainText = findViewById(R.id.explain_text);
        emptyView = findViewById(R.id.ll_default_view);
        refreshLayout = findViewById(R.id.rv_fields);
        container = findViewById(R.id.fl_container);
        bottomTips = findViewById(R.id.bottom_tips);
        // The list lives inside the pager page, so nested scrolling and load-more are turned
        // off and the outer container handles scrolling.
        fieldsList = refreshLayout.addRecyclerView();
        fieldsList.setNestedScrollingEnabled(false);
        refreshLayout.finishRefresh();
        refreshLayout.setLoadMoreEnabled(false);
        fieldAdapter = new PEFieldAdapter();
        fieldsList.setAdapter(fieldAdapter);

        // All five tabs share one listener, which tells them apart by view id.
        tabAllView.setOnClickListener(this.tabClickListener);
        tabPublishView.setOnClickListener(this.tabClickListener);
        tabRegularView.setOnClickListener(this.tabClickListener);
        tabInfoView.setOnClickListener(this.tabClickListener);
        tabOtherView.setOnClickListener(this.tabClickListener);
    }

    /**
     * Tab indexes serve as keys of tabData and as values of currentTab; loadFields maps each
     * CATEGORY string to one of them.
     */
    final int TAB_ALL = 0;
    final int TAB_PUBLISH = 1;
    final int TAB_REGULAR = 2;
    final int TAB_INFORMATION = 3;
    final int TAB_OTHER = 4;

    /**
     * These must stay final and initialized with literals: loadFields uses them as switch case
     * labels, which Java accepts only for constant expressions.
     */
    public final String CATEGORY_ALL = "";
    public final String CATEGORY_PUBLISH = "PUBLISH_OPERATION";
    public final String CATEGORY_REGULAR = "PERIODIC_REPORT";
    public final String CATEGORY_INFO = "INFO_DISCLOSURE";
    public final String CATEGORY_OTHER = "OTHER";

    interface FieldsListener {
        void onPdfClicked(String filePath);

        void onDone();
    }

    PEFieldAdapter fieldAdapter;

    /**
     * One cache per category. loadFields appends to them and this class never empties them;
     * PEDetailInfosView.bindDetail clears them before reloading.
     */
    PeFieldsRsp allRsp = new PeFieldsRsp();
    PeFieldsRsp publishRsp = new PeFieldsRsp();
    PeFieldsRsp regularRsp = new PeFieldsRsp();
    PeFieldsRsp infoRsp = new PeFieldsRsp();
    PeFieldsRsp otherRsp = new PeFieldsRsp();

    /**
     * Filled only inside the onNext of loadFields. Before the first response every lookup returns
     * null, so a tab click shows the empty view: setItems(null) empties the list and getItemCount
     * is 0.
     */
    Map<Integer, Object> tabData = new HashMap<Integer, Object>();

    FieldsListener listener;
    /**
     * Starts on the all tab. loadFields compares each response's tab with it to decide whether to
     * touch the screen.
     */
    int currentTab = TAB_ALL;
    String fundCode;

    protected TextView tabAllView;
    protected TextView tabPublishView;
    protected TextView tabRegularView;
    protected TextView tabInfoView;
    protected TextView tabOtherView;
    protected SimpleDraweeView topImage;
    protected TextView contentText;
    protected TextView explainText;
    protected LinearLayout emptyView;
    protected CommonRefreshLayout refreshLayout;
    protected FrameLayout container;
    protected BottomTips bottomTips;
    RecyclerView fieldsList;

    public class PEFieldViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        View divider;

        public PEFieldViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            divider = itemView.findViewById(R.id.v_line);
        }
    }

    public class PEFieldAdapter extends RecyclerView.Adapter {

        List<PeFieldsRsp.FieldItem> items = new ArrayList<>();


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View childView = ViewInflater.inflate(R.layout.fund_notice_item, parent, false);
            PEFieldViewHolder viewHolder = new PEFieldViewHolder(childView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only builds PEFieldViewHolder.
            PEFieldViewHolder viewHolder = (PEFieldViewHolder) holder;
            PeFieldsRsp.FieldItem item = items.get(position);
            viewHolder.titleView.setText(item.title);
            viewHolder.timeView.setText(item.date);
            // A new listener per bind captures this position's item, so a recycled row opens its
            // current URL through FieldsListener.onPdfClicked.
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onPdfClicked(item.pdfUrl);
                    }
                }
            });
            // Every row but the last shows a divider. With 3 items, positions 0 and 1 get VISIBLE
            // and position 2 gets INVISIBLE, which hides the line but keeps its space.
            if (items != null && items.size() != 0 && position != items.size() - 1) {
                viewHolder.divider.setVisibility(VISIBLE);
            } else {
                viewHolder.divider.setVisibility(INVISIBLE);
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces the list instead of appending. A null, item-less or empty response leaves the
         * list empty but still notifies, so stale rows disappear.
         */
        public final void setItems(PeFieldsRsp rsp) {
            items.clear();
            if (rsp != null && rsp.items != null && rsp.items.size() != 0) {
                items.addAll(rsp.items);
                // Remembers the page so appendItems can reject pages that are not newer.
                currentPage = rsp.currentPage;
                if (refreshLayout != null) {
                    refreshLayout.requestLayout();
                }
                // getParent here resolves to the enclosing PEFieldsView, since an adapter has no
                // parent. Asking it and the refresh layout to lay out again makes the containers
                // above the list measure it anew.
                if (getParent() != null) {
                    getParent().requestLayout();
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }

        final void appendItems(PeFieldsRsp rsp) {
            // Only a strictly newer page is appended: with currentPage 2, a response for page 2 is
            // ignored and one for page 3 is added.
            if (rsp != null && rsp.items != null && rsp.items.size() != 0 && rsp.currentPage > currentPage) {
                items.addAll(rsp.items);
                currentPage = rsp.currentPage;
                // Fixes the list height at 80 dp per row. For example, 5 rows give 400 dp
                // converted to pixels, because the list does not scroll on its own.
                fieldsList.getLayoutParams().height = items.size() * ResourceHelper.dpToPx(80);
                refreshLayout.requestLayout();
                notifyDataSetChanged();
            }
        }

        int currentPage;
    }

    /**
     * Passed through as the type argument of fetchNotices; each one starts at 0.
     */
    int allTypeCode = 0;
    int publishTypeCode = 0;
    int regularTypeCode = 0;
    int infoTypeCode = 0;
    int otherTypeCode = 0;

    /**
     * Page number sent with every request; bindDetail sets it to 1 before its loads.
     */
    int page = 0;

    View.OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the tab already shown changes nothing.
            int clickedId = v.getId();
            if ((clickedId == R.id.tv_all && currentTab == TAB_ALL)
                    || (clickedId == R.id.tv_publish && currentTab == TAB_PUBLISH)
                    || (clickedId == R.id.tv_regular && currentTab == TAB_REGULAR)
                    || (clickedId == R.id.tv_information && currentTab == TAB_INFORMATION)
                    || (clickedId == R.id.tv_other && currentTab == TAB_OTHER)) {
                return;
            }
            // 先恢复初始状态
            tabAllView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
            tabPublishView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            tabRegularView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            tabInfoView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            tabOtherView.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
            tabAllView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tabPublishView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tabRegularView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tabInfoView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            tabOtherView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            // After the reset above, only the tapped tab gets the highlighted background and white
            // text. The two outer tabs use round-cornered drawables and the middle three the
            // center one.
            int ID = v.getId();
            if (ID == R.id.tv_all) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
                ((TextView) v).setTextColor(ResourceHelper.getColor(R.color.white));
                currentTab = TAB_ALL;
            } else if (ID == R.id.tv_publish) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                ((TextView) v).setTextColor(ResourceHelper.getColor(R.color.white));
                currentTab = TAB_PUBLISH;
            } else if (ID == R.id.tv_regular) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                ((TextView) v).setTextColor(ResourceHelper.getColor(R.color.white));
                currentTab = TAB_REGULAR;
            } else if (ID == R.id.tv_information) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                ((TextView) v).setTextColor(ResourceHelper.getColor(R.color.white));
                currentTab = TAB_INFORMATION;
            } else if (ID == R.id.tv_other) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
                ((TextView) v).setTextColor(ResourceHelper.getColor(R.color.white));
                currentTab = TAB_OTHER;
            }
            // Notifies the host on every real tab switch, before the list is refreshed.
            if (listener != null) {
                listener.onDone();
            }
            // Shows the new tab's cache at once, without a request. The empty view follows the
            // adapter's count; for example, 0 items makes it VISIBLE.
            PeFieldsRsp rsp = (PeFieldsRsp) tabData.get(currentTab);
            fieldAdapter.setItems(rsp);
            emptyView.setVisibility(fieldAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Requests one page of one category. Each response is matched back to its tab by the category
     * captured in this closure, not by the order in which responses arrive.
     */
    public final void loadFields(final int type, final String category, final boolean firstLoad) {
        // paged appending is never requested from here
        final boolean loadMore = false;
        ApiSubscriber subscriber = new ApiSubscriber<PeFieldsRsp>() {
            @Override
            public final void onNext(final PeFieldsRsp rsp) {
                int lastTab;
                // Maps the category to its tab; any string outside the four named categories
                // counts as the all tab.
                switch (category) {
                    case CATEGORY_PUBLISH:
                        lastTab = TAB_PUBLISH;
                        break;
                    case CATEGORY_REGULAR:
                        lastTab = TAB_REGULAR;
                        break;
                    case CATEGORY_INFO:
                        lastTab = TAB_INFORMATION;
                        break;
                    case CATEGORY_OTHER:
                        lastTab = TAB_OTHER;
                        break;
                    case CATEGORY_ALL:
                    default:
                        lastTab = TAB_ALL;
                        break;
                }
                // The empty view reacts only to a response for the tab on screen, and it is judged
                // by that response alone rather than by the accumulated cache.
                if (lastTab == currentTab) {
                    if (rsp != null && rsp.items != null && rsp.items.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Appends instead of replacing, so each category cache grows until bindDetail
                // clears it. A category not listed here changes no cache.
                switch (category) {
                    case CATEGORY_ALL:
                        allRsp.currentPage = rsp.currentPage;
                        allRsp.items.addAll(rsp.items);
                        break;
                    case CATEGORY_PUBLISH:
                        publishRsp.currentPage = rsp.currentPage;
                        publishRsp.items.addAll(rsp.items);
                        break;
                    case CATEGORY_REGULAR:
                        regularRsp.currentPage = rsp.currentPage;
                        regularRsp.items.addAll(rsp.items);
                        break;
                    case CATEGORY_INFO:
                        infoRsp.currentPage = rsp.currentPage;
                        infoRsp.items.addAll(rsp.items);
                        break;
                    case CATEGORY_OTHER:
                        otherRsp.currentPage = rsp.currentPage;
                        otherRsp.items.addAll(rsp.items);
                        break;
                    default:
                        break;
                }
                // All five caches are put back each time. The map holds the same objects, so the
                // effect is that tabData becomes non-empty after the first response of any
                // category.
                tabData.put(TAB_ALL, allRsp);
                tabData.put(TAB_PUBLISH, publishRsp);
                tabData.put(TAB_REGULAR, regularRsp);
                tabData.put(TAB_INFORMATION, infoRsp);
                tabData.put(TAB_OTHER, otherRsp);

                if (loadMore) {
                    fieldAdapter.appendItems((PeFieldsRsp) tabData.get(currentTab));
                }
                // Shows the current tab's cache for the request started with firstLoad or when
                // the response belongs to the tab that is showing.
                if (firstLoad || lastTab == currentTab) {
                    fieldAdapter.setItems((PeFieldsRsp) tabData.get(currentTab));
                }
            }

            @Override
            public final void onCompleted() {
            }
        };
        // Registered before the request starts, so a detach during the call cancels it through
        // subscriptions.clear.
        addSubscription(subscriber);
        // Uses the fundCode and page fields as they are at call time; bindDetail sets both before
        // its five loads.
        FundCore.getInstance().getPrivateFundApi().fetchNotices(fundCode, page, category, type, subscriber);
    }

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing cancels the pending requests but keeps the composite usable, so a detached and
        // reattached view can load again.
        subscriptions.clear();
    }
}
