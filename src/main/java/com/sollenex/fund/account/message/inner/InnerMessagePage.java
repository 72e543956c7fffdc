/*
 * Lists the user's in-app messages in a paged, pull-to-refresh list, 10 per request. A refresh and
 * each onShow load page 1; load-more asks for the adapter's current page plus one. Each successful
 * load rewrites links with the source argument when one was given, and hands the page to
 * MessageAdapter.setData. It then ends the refresh indicators, calls finishSelf, and posts a
 * mark-as-read request. pauseSelf is called in the constructor and again on a network-error retry.
 */
package com.sollenex.fund.account.message.inner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.InnerMsg;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.MessageApi;
import com.sollenex.fund.commonlib.api.InnerMsgListToken;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.Date;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * 站内信
 */
@DJRouteNode(path = "/inner/msg", desc = "站内信", pageId = 25)
public class InnerMessagePage extends FunctionPage {

    MessageAdapter adapter;
    CommonRefreshLayout refreshLayout;
    /**
     * Stays "" when args is null; otherwise takes the "source" string, which is passed to
     * replaceSourceParam for each message link.
     */
    String source = "";

    public InnerMessagePage(WindowController windowController, Bundle args) {
        super(windowController, args);
        if (args != null) {
            source = args.getString("source");
        }

        // Built once in the constructor, so createView returns the same layout every time.
        refreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
        refreshLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));

        refreshLayout.refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadMessages(1);
            }
        };

        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Next page number comes from the adapter's PagedGroup. For example, current page
                // 2 requests page 3.
                loadMessages(adapter.messages.getCurrentPage() + 1);
            }
        };


        adapter = new MessageAdapter();
        ListView listView = refreshLayout.addListView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        pauseSelf();
    }

    @Override
    public int getPageId() {
        return 25;
    }

    @Override
    public View createView() {
        return refreshLayout;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.message));
    }

    @Override
    public void onShow() {
        // Reloads from page 1 every time the page is shown, not only the first time.
        super.onShow();
        loadMessages(1);
    }

    /**
     * page is 1-based; page 1 replaces the list and higher pages append to it.
     */
    public final void loadMessages(final int page) {
        final ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                PagedGroup<InnerMsg> messages = (PagedGroup<InnerMsg>) o;
                if (!FormatUtils.isEmpty(source)) {
                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).url = FormatUtils.replaceSourceParam(messages.get(i).url, source);
                    }
                }

                // The placeholder is set only for an empty first page, with different text
                // depending on whether the user is logged in.
                if (page == 1 && (messages == null || messages.size() == 0)) {

                    if (LoginManager.getInstance().isLoggedIn()) {
                        refreshLayout.setPlaceholderView(WindowController.createDefaultView("暂无消息通知哦～", R.drawable.image_empty_nomessage));
                    } else {
                        refreshLayout.setPlaceholderView(WindowController.createDefaultView("请登录后查看消息", R.drawable.image_empty_nomessage));
                    }
                }
                // The adapter decides whether this result replaces the list, is appended, or is
                // dropped.
                adapter.setData(page, messages);
                refreshLayout.finishLoadMore();
                refreshLayout.autoRefresh();
                finishSelf();
                // Runs after every successful load, including load-more pages.
                markMessagesRead();
            }

            @Override
            public void onRspError(int ret, String msg) {
                super.onRspError(ret, msg);
                refreshLayout.finishLoadMore();
                refreshLayout.autoRefresh();
            }

            @Override
            public void onHttpError(VolleyError exception) {
                super.onHttpError(exception);
                refreshLayout.finishLoadMore();
                refreshLayout.autoRefresh();
                finishSelf();
                // Only HTTP errors show the error page; a response error just stops the refresh
                // indicators.
                showNetworkErrorPage(new WindowController.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadMessages(1);
                        pauseSelf();
                    }
                });
            }
        };

        addSubscription(subscriber);

        MessageApi messageApi = FundCore.getInstance().getMessageApi();
        // Page size is fixed at 10.
        BasicNameValuePair[] pairs = {new BasicNameValuePair("size", "10"),
                new BasicNameValuePair("page", String.valueOf(page))};
        // The request and its observation both run on the io scheduler; results are delivered
        // through the scheduler from rx.android.schedulers.AndroidSchedulers.mainThread().
        messageApi.client.get("/user/messages", pairs, new PagedGroupParser("items", new InnerMsgListToken(messageApi).getType()))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    // Reports the message list as read once it has been loaded
    private void markMessagesRead() {
        // The response is not used, so onNext is empty.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {

            }
        };

        addSubscription(subscriber);
        // Posts with no parameters and parses the reply as a JsonObject.
        FundCore.getInstance().getMessageApi().client
                        .post("/user/messages/read", (BasicNameValuePair[]) null,
                                (ResponseParser) new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    final class MessageAdapter extends BaseAdapter {
        /**
         * Public so the load-more listener can read getCurrentPage when it computes the next page
         * number.
         */
        public PagedGroup<InnerMsg> messages;

        private MessageAdapter() {
            messages = new PagedGroup<>();
        }

        // The first page replaces the list; later pages are appended only when newer than the current one
        public void setData(int page, PagedGroup<InnerMsg> messages) {
            // For page 1, the list is cleared. A non-empty result then becomes the list itself, so
            // its current page becomes the page tracker.
            if (page == 1) {
                this.messages.clear();
                if (messages == null || messages.size() == 0) {
                    notifyDataSetChanged();
                } else {
                    this.messages = messages;
                    notifyDataSetChanged();
                }
            } else {
                if (messages == null || messages.size() == 0) {
                    return;
                }
                // A later page is appended only when its page number is above the stored one. For
                // example, with the list at page 2, a second page-2 result is dropped because 2 >
                // 2 is false.
                if (messages.getCurrentPage() > this.messages.getCurrentPage()) {
                    this.messages.addAll(messages);
                    this.messages.setCurrentPage(messages.getCurrentPage());
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.inner_msg_item, parent, false);
            }
            final InnerMsg innerMsg = messages.get(position);

            TextView titleView = (TextView) convertView.findViewById(R.id.title);
            titleView.setText(innerMsg.title);

            TextView timeView = (TextView) convertView.findViewById(R.id.time);
            // An empty or missing ts leaves the time blank; reused rows must clear it.
            if (FormatUtils.isEmpty(innerMsg.ts)) {
                timeView.setText("");
            } else {
                timeView.setText(DateUtils.formatDateTime(new Date(Long.valueOf(innerMsg.ts))));
            }

            String summary = innerMsg.summary;
            // Removes the first "title：" prefix (full-width colon) from the summary; Pattern.quote
            // makes characters in the title match literally. For example, title "Notice" and
            // summary "Notice：Funds arrived" give "Funds arrived". A summary that contains the
            // title without that colon is left unchanged.
            if (innerMsg.summary.contains(innerMsg.title)) {
                summary = innerMsg.summary.replaceFirst(Pattern.quote(innerMsg.title + "："), "");
            }

            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(summary);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the tracking event before opening the message.
                    EventTracker.getInstance().track(new DJEvent(10140, 1));
                    FundRouter.openMessage(windowController, innerMsg);
                }
            });

            // Only the last row shows the margin view. Every row sets visibility explicitly
            // because rows are recycled.
            if (position == messages.size() - 1) {
                convertView.findViewById(R.id.margin).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.margin).setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
