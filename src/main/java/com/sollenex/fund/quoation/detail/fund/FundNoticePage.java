/*
 * Shows one fund's disclosure notices in four categories chosen from a segmented header, with type
 * codes "0" to "3" and "0" covering all notices. The constructor stacks the tab header above a
 * refresh list, and both tab clicks and load-more go through loadNotices. loadNotices fetches ten
 * items a page from /fund/discs/{fundCode}, stores them in that type's own cache and page counter,
 * and feeds the single NoticeAdapter shown on screen. Tapping a row fetches the full notice from
 * /fund/disc/{id} before opening page id 80 with it. Every request's subscriber is registered with
 * functionPage before it is subscribed.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundNotice;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.R;

import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class FundNoticePage implements FundInfoPage.PageTab {
    /**
     * Selected category code, one of "0" to "3". It is sent as the "type" query value and picks
     * which cache and page counter a load-more uses.
     */
    String currentType;
    String fundCode;
    final FunctionPage functionPage;
    CommonRefreshLayout refreshLayout;
    LinearLayout rootLayout;
    View tabView;
    WindowController windowController;
    private Bundle arguments = null;
    /**
     * Per-type caches that onNext clears on page 1 and appends to on later pages. The adapter
     * copies elements out of them, so clearing the adapter never empties a cache.
     */
    PagedGroup<FundNotice> allNotices = new PagedGroup<>();
    PagedGroup<FundNotice> publishNotices = new PagedGroup<>();
    PagedGroup<FundNotice> regularNotices = new PagedGroup<>();
    PagedGroup<FundNotice> otherNotices = new PagedGroup<>();
    /**
     * Last page loaded for each type; load-more asks for this plus one. They start at 1, so a tab
     * whose cache is still empty fetches page 1 when clicked.
     */
    int allPage = 1;
    int publishPage = 1;
    int regularPage = 1;
    int otherPage = 1;
    /**
     * One adapter serves all four tabs and holds whichever list is on screen.
     */
    NoticeAdapter adapter = null;
    /**
     * Shared by the four tab views, so the view id decides which category becomes current.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            DJEvent event;
            // Reset all tabs to the unselected look before highlighting the clicked one
            FundNoticePage.this.tabView.findViewById(R.id.tv_all)
                    .setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
            FundNoticePage.this.tabView.findViewById(R.id.tv_publish)
                    .setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            FundNoticePage.this.tabView.findViewById(R.id.tv_regular)
                    .setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            FundNoticePage.this.tabView.findViewById(R.id.other)
                    .setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
            ((TextView) FundNoticePage.this.tabView.findViewById(R.id.tv_all))
                    .setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            ((TextView) FundNoticePage.this.tabView.findViewById(R.id.tv_publish))
                    .setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            ((TextView) FundNoticePage.this.tabView.findViewById(R.id.tv_regular))
                    .setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            ((TextView) FundNoticePage.this.tabView.findViewById(R.id.other))
                    .setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            // Each branch highlights the clicked tab and sets currentType. It then fetches the
            // tab's stored page if its cache is empty, or else redisplays the cache without a
            // request.
            int id = view.getId();
            if (id == R.id.tv_all) {
                event = new DJEvent(10701, 11);
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
                ((TextView) view).setTextColor(ResourceHelper.getColor(R.color.white));
                FundNoticePage.this.currentType = "0";
                if (FundNoticePage.this.allNotices == null || FundNoticePage.this.allNotices.size() <= 0) {
                    FundNoticePage.this.loadNotices(FundNoticePage.this.allPage, FundNoticePage.this.currentType);
                } else {
                    FundNoticePage.this.adapter.replaceNotices(FundNoticePage.this.allNotices);
                }
            } else if (id == R.id.tv_publish) {
                event = new DJEvent(10701, 8);
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                ((TextView) view).setTextColor(ResourceHelper.getColor(R.color.white));
                FundNoticePage.this.currentType = "1";
                if (FundNoticePage.this.publishNotices == null || FundNoticePage.this.publishNotices.size() <= 0) {
                    FundNoticePage.this.loadNotices(FundNoticePage.this.publishPage, FundNoticePage.this.currentType);
                } else {
                    FundNoticePage.this.adapter.replaceNotices(FundNoticePage.this.publishNotices);
                }
            } else if (id == R.id.tv_regular) {
                event = new DJEvent(10701, 9);
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                ((TextView) view).setTextColor(ResourceHelper.getColor(R.color.white));
                FundNoticePage.this.currentType = "2";
                if (FundNoticePage.this.regularNotices == null || FundNoticePage.this.regularNotices.size() <= 0) {
                    FundNoticePage.this.loadNotices(FundNoticePage.this.regularPage, FundNoticePage.this.currentType);
                } else {
                    FundNoticePage.this.adapter.replaceNotices(FundNoticePage.this.regularNotices);
                }
            } else if (id == R.id.other) {
                event = new DJEvent(10701, 10);
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
                ((TextView) view).setTextColor(ResourceHelper.getColor(R.color.white));
                FundNoticePage.this.currentType = "3";
                if (FundNoticePage.this.otherNotices == null || FundNoticePage.this.otherNotices.size() <= 0) {
                    FundNoticePage.this.loadNotices(FundNoticePage.this.otherPage, FundNoticePage.this.currentType);
                } else {
                    FundNoticePage.this.adapter.replaceNotices(FundNoticePage.this.otherNotices);
                }
            } else {
                // Any other view id records the same event as the "other" tab and changes no
                // state.
                event = new DJEvent(10701, 10);
            }
            // The event is tracked after the tab switch, for every click.
            EventTracker.getInstance().track(event);
        }
    };

    /**
     * The bundle must be non-null and supplies the fund code under "key_fd_code". All views are
     * created with the activity taken from functionPage's windowController.
     */
    public FundNoticePage(FunctionPage functionPage, Bundle bundle) {
        this.arguments = bundle;
        this.fundCode = this.arguments.getString("key_fd_code");
        this.functionPage = functionPage;
        this.windowController = functionPage.windowController;
        this.rootLayout = new LinearLayout(this.windowController.getActivity());
        this.rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.refreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
        this.refreshLayout.finishRefresh();
        this.refreshLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
        // Loads the page after the last one fetched for the selected tab
        this.refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NonNull RefreshLayout layout) {
                int i;
                String str = FundNoticePage.this.currentType;
                switch (str) {
                    case "0":
                        i = FundNoticePage.this.allPage;
                        break;
                    case "1":
                        i = FundNoticePage.this.publishPage;
                        break;
                    case "2":
                        i = FundNoticePage.this.regularPage;
                        break;
                    case "3":
                        i = FundNoticePage.this.otherPage;
                        break;
                    // An unknown type falls back to 0, so load-more would request page 1. For a
                    // known type, allPage at 3 gives loadPage(4).
                    default:
                        i = 0;
                        break;
                }
                FundNoticePage.this.loadPage(i + 1);
            }
        };
        // Starts on the all-notices category, so the first refresh and load-more fill allNotices.
        this.currentType = "0";
        // The byte argument is ignored; this only delegates to the private no-arg constructor.
        this.adapter = new NoticeAdapter((byte) 0);
        ListView addListView = this.refreshLayout.addListView();
        addListView.setAdapter(this.adapter);
        addListView.setDivider(null);
        addListView.setDividerHeight(0);
        // The header is inflated without a parent and has the same listener attached to each of
        // its four tabs.
        this.tabView = ViewInflater.inflate(R.layout.notice_type_view, null, false);
        this.tabView.findViewById(R.id.tv_all).setOnClickListener(this.tabClickListener);
        this.tabView.findViewById(R.id.tv_publish).setOnClickListener(this.tabClickListener);
        this.tabView.findViewById(R.id.tv_regular).setOnClickListener(this.tabClickListener);
        this.tabView.findViewById(R.id.other).setOnClickListener(this.tabClickListener);
        // One params object (full width, wrap-content height) is reused for both the header and
        // the refresh layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.rootLayout.addView(this.tabView, layoutParams);
        this.rootLayout.addView(this.refreshLayout, layoutParams);
    }

    /**
     * The type is captured as final, so the response is filed under the category that was
     * requested even if currentType changed while the request was in flight.
     */
    public final void loadNotices(int page, final String type) {
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                PagedGroup pagedGroup = (PagedGroup) obj;
                // A null or empty result stops the load-more spinner. The list is cleared and the
                // empty placeholder appears only for a null result or an empty first page; an empty
                // later page leaves the list already shown untouched.
                if (pagedGroup == null || pagedGroup.size() <= 0) {
                    FundNoticePage.this.refreshLayout.finishLoadMore();
                    if (pagedGroup == null || pagedGroup.getCurrentPage() == 1) {
                        FundNoticePage.this.adapter.replaceNotices(pagedGroup);
                        return;
                    }
                    return;
                }
                // The spinner is stopped before the merge, so it also ends for responses whose
                // type matches no case.
                FundNoticePage.this.refreshLayout.finishLoadMore();
                switch (type) {
                    case "0":
                        // The page counter takes the server's page number, so the next load-more
                        // continues from it.
                        FundNoticePage.this.allPage = pagedGroup.getCurrentPage();
                        if (pagedGroup.getCurrentPage() == 1) FundNoticePage.this.allNotices.clear();
                        FundNoticePage.this.allNotices.addAll(pagedGroup);
                        break;
                    case "1":
                        FundNoticePage.this.publishPage = pagedGroup.getCurrentPage();
                        if (pagedGroup.getCurrentPage() == 1) FundNoticePage.this.publishNotices.clear();
                        FundNoticePage.this.publishNotices.addAll(pagedGroup);
                        break;
                    case "2":
                        FundNoticePage.this.regularPage = pagedGroup.getCurrentPage();
                        if (pagedGroup.getCurrentPage() == 1) FundNoticePage.this.regularNotices.clear();
                        FundNoticePage.this.regularNotices.addAll(pagedGroup);
                        break;
                    case "3":
                        FundNoticePage.this.otherPage = pagedGroup.getCurrentPage();
                        if (pagedGroup.getCurrentPage() == 1) FundNoticePage.this.otherNotices.clear();
                        FundNoticePage.this.otherNotices.addAll(pagedGroup);
                        break;
                    default:
                        break;
                }
                // Page 1 replaces the displayed list. A later page is appended only if its number
                // is above the adapter's current page, so a repeated or late response is dropped.
                // Example: the adapter is at page 2; page 2 arriving again is ignored, while page
                // 3 is appended and moves the adapter to 3.
                if (pagedGroup.getCurrentPage() == 1) {
                    FundNoticePage.this.adapter.replaceNotices(pagedGroup);
                } else if (pagedGroup.getCurrentPage() > 1) {
                    NoticeAdapter noticeAdapter = FundNoticePage.this.adapter;
                    if (pagedGroup != null && pagedGroup.size() != 0 && pagedGroup.getCurrentPage() > noticeAdapter.notices.getCurrentPage()) {
                        noticeAdapter.notices.addAll(pagedGroup);
                        noticeAdapter.notices.setCurrentPage(pagedGroup.getCurrentPage());
                        noticeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public final void onHttpError(VolleyError error) {
                // An HTTP failure only stops the spinner and leaves the list as it is.
                super.onHttpError(error);
                FundNoticePage.this.refreshLayout.finishLoadMore();
            }

            @Override
            public final void onRspError(int code, String message) {
                // A response error does more: it empties the list and, through
                // replaceNotices(null), shows the empty placeholder.
                super.onRspError(code, message);
                FundNoticePage.this.refreshLayout.finishLoadMore();
                FundNoticePage.this.adapter.replaceNotices(null);
            }
        };
        // The subscriber is registered with functionPage before the request is subscribed.
        this.functionPage.addSubscriber(apiSubscriber);
        FundApi fundApi = FundCore.getInstance().getFundApi();
        // The page size is fixed at 10; page and type go as query pairs.
        BasicNameValuePair[] params = {new BasicNameValuePair("page", String.valueOf(page)),
                new BasicNameValuePair("size", "10"), new BasicNameValuePair("type", type)};
        // The parser reads the "items" array into FundNotice objects wrapped in a PagedGroup. Work
        // runs on the io scheduler and callbacks on the main thread, so onNext can touch views
        // directly.
        fundApi.client.get(String.format("/fund/discs/%1$s", this.fundCode), params,
                new PagedGroupParser("items", new com.google.gson.reflect.TypeToken<java.util.List<FundNotice>>() {
                }.getType())).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
    }

    public final void loadPage(int i) {
        // Uses whatever category is current at call time.
        loadNotices(i, this.currentType);
    }

    @Override
    public final String getTitle() {
        return "公告";
    }

    @Override
    public final View getView() {
        return this.rootLayout;
    }

    @Override
    public final void refresh() {
        // Reloading page 1 makes onNext clear the current type's cache and replace the displayed
        // list.
        loadPage(1);
    }

    /**
     * Holds its own PagedGroup of displayed notices. That group's current page is what the append
     * check in onNext compares against.
     */
    final class NoticeAdapter extends BaseAdapter {
        public PagedGroup<FundNotice> notices;

        private NoticeAdapter() {
            this.notices = new PagedGroup<>();
        }

        NoticeAdapter(byte b) {
            this();
        }

        /**
         * Clears first, so any input leaves the list holding only the new data. Null or empty
         * input shows the placeholder only when it is null or page 1. Non-empty input hides the
         * placeholder and copies both the items and the page number.
         */
        final void replaceNotices(PagedGroup<FundNotice> pagedGroup) {
            this.notices.clear();
            if (pagedGroup == null || pagedGroup.size() == 0) {
                notifyDataSetChanged();
                if (pagedGroup == null || pagedGroup.getCurrentPage() == 1) {
                    FundNoticePage.this.refreshLayout.setPlaceholderView(FundNoticePage.emptyNoticeView());
                    return;
                }
                return;
            }
            FundNoticePage.this.refreshLayout.setPlaceholderView(null);
            this.notices.addAll(pagedGroup);
            this.notices.setCurrentPage(pagedGroup.getCurrentPage());
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return this.notices.size();
        }

        @Override
        public final Object getItem(int i) {
            // Returns the position rather than the notice, so code needing the notice must index
            // notices directly.
            return Integer.valueOf(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and never reuses convertView.
            View itemView = ViewInflater.inflate(R.layout.fund_notice_item, viewGroup, false);
            final FundNotice fundNotice = this.notices.get(i);
            ((TextView) itemView.findViewById(R.id.title)).setText(fundNotice.disc_title);
            ((TextView) itemView.findViewById(R.id.time)).setText(DateUtils.formatDate(new Date(fundNotice.declare_date), DateUtils.patternDate));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Uses the same event code as the all-notices tab.
                    EventTracker.getInstance().track(new DJEvent(10701, 11));
                    // The full notice is loaded by id before navigating. The list item is only the
                    // source of disc_id and is not passed on.
                    ApiSubscriber apiSubscriber = new ApiSubscriber() {
                        @Override
                        public final void onNext(Object obj) {
                            FundNotice fullNotice = (FundNotice) obj;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("key_html_data", fullNotice);
                            // Opens page id 80 with the fetched notice stored under
                            // "key_html_data".
                            UrlRouter.getInstance().openPageId(FundNoticePage.this.windowController, Integer.valueOf(80), bundle);
                        }
                    };
                    FundNoticePage.this.functionPage.addSubscriber(apiSubscriber);
                    FundApi fundApi = FundCore.getInstance().getFundApi();
                    String discId = fundNotice.disc_id;
                    // This request sends no query parameters and parses the body as a single
                    // FundNotice.
                    fundApi.client.get(String.format("/fund/disc/%1$s", discId), null,
                            new ObjectParser(FundNotice.class)).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(apiSubscriber);
                }
            });
            return itemView;
        }
    }

    /**
     * Builds a new placeholder on each call. The top padding of 150 is in raw pixels, the image is
     * resized to a 90dp square, and the whole view gets list-type layout params fixed at 180dp
     * tall.
     */
    static View emptyNoticeView() {
        View createDefaultView = WindowController.createDefaultView("暂无公告", R.drawable.image_empty_nomessage);
        createDefaultView.setPadding(0, 150, 0, 0);
        View findViewById = createDefaultView.findViewById(R.id.top_image);
        ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
        layoutParams.width = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
        layoutParams.height = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
        findViewById.setLayoutParams(layoutParams);
        createDefaultView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_180dp)));
        return createDefaultView;
    }
}
