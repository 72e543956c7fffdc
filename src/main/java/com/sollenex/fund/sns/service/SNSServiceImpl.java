/*
 * Supplies the SNS features other modules use: the SNS main tab, a fund detail's comment preview,
 * an image viewer and a comment list for a PE detail. The comment preview inflates a layout into
 * the parent and wires two buttons to the trade entry. For fund products it then asks CommunityApi
 * for statuses and, in the callback, toggles the list, the empty view and a "see more" bar.
 * buildCommentList instead hands the loading to a DetailCommentView, choosing user or general
 * comments by mode.
 */
package com.sollenex.fund.sns.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.mainwindow.MainTabPage;
import com.sollenex.fund.commonlib.mainwindow.MainWindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;
import com.sollenex.fund.commonlib.ui.widget.RecyclerViewWithEmpty;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.adapter.UnifyAdapter;
import com.sollenex.fund.sns.page.ImageActivity;
import com.sollenex.fund.sns.page.sns.SnsFragment;
import com.sollenex.fund.sns.widget.DetailCommentView;
import com.sollenex.fund.sns.widget.component.FollowItemComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SNSServiceImpl implements ISNSService
{
    @Override
    public final MainTabPage getSNSMainPage(MainWindowController mainWindowController, Bundle _args)
    {
        // Creates a new tab page on each call and passes the arguments on unchanged.
        return new SnsFragment(mainWindowController, _args);
    }

    @Override
    public final void renderDetailCommentView(ViewGroup parentView, final FundDetail fundDetail, final String productType, final WindowController windowController)
    {
        // Inflated with no parent; it is attached to parentView below, after the old children are
        // removed.
        View root = ViewInflater.inflate(R.layout.layout_detail_comment, null);
        final RecyclerViewWithEmpty recyclerView = (RecyclerViewWithEmpty) root.findViewById(R.id.comment_recycler_view);
        // With nested scrolling off, the list moves with the enclosing page rather than scrolling
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        final View emptyView = root.findViewById(R.id.ll_null_comment);
        final LinearLayout seeMoreCommentBar = (LinearLayout) root.findViewById(R.id.see_more_comment_bar);
        LinearLayout commentTopBar = (LinearLayout) root.findViewById(R.id.ll_comment_top_bar);
        final FrameLayout frameLayout = (FrameLayout) root.findViewById(R.id.btn_more);
        // This button and the see-more bar send the same event and open the same trade entry; a
        // null fundDetail skips only the navigation, not the event.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view)
            {
                EventTracker.getInstance().track(new AnalyticsEvent(10700, 28));
                if (fundDetail != null) {
                    FundRouter.openTradeEntry(windowController, "fund", fundDetail.fd_code, fundDetail.fd_name);
                }
            }
        });
        final UnifyAdapter unifyAdapter = new UnifyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(windowController.getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(unifyAdapter);
        ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).topMargin = 1 - ResourceHelper.getDimensionPixelSize(R.dimen.common_8dp);
        seeMoreCommentBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view)
            {
                EventTracker.getInstance().track(new AnalyticsEvent(10700, 28));
                if (fundDetail != null) {
                    FundRouter.openTradeEntry(windowController, "fund", fundDetail.fd_code, fundDetail.fd_name);
                }
            }
        });
        // Replaces whatever the parent showed, so repeated calls leave only one copy of the
        // section.
        parentView.removeAllViews();
        parentView.addView(root);
        // Non-fund products hide the comment section and skip the fetch.
        if (!ProductBatch.isFundType(productType)) {
            seeMoreCommentBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            commentTopBar.setVisibility(View.GONE);
            return;
        }

        // Plan products query by the raw code. Other fund types add an F prefix, so a code of
        // 110022 becomes F110022.
        String str = fundDetail.fd_code;
        if (!ProductBatch.isPlanType(productType)) {
            str = String.format("F%s", new Object[]{fundDetail.fd_code});
        }
        // An empty query stops here without a fetch, leaving every view as inflated.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The returned instance is discarded; searchStatuses is called statically.
        CommunityApi.getInstance();
        // Passes 1 and 5 with the query. The same 5 is the count checked below to hide the
        // see-more bar.
        CommunityApi.searchStatuses(str, 1, 5, new Callback() {
            @Override
            public final void onSuccess(Object obj)
            {
                // The result is treated as a list of Status; a null or empty list shows the empty
                // view and hides the list and bar.
                ArrayList arrayList = (ArrayList) obj;
                if (arrayList == null || arrayList.size() == 0) {
                    Logger2.log("评论数据为空");
                    seeMoreCommentBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                List<Object> newItems = new ArrayList();
                seeMoreCommentBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Each Status becomes a StatusItem. The adapter renders an item only if its
                    // class equals a registered component's dataClass.
                    newItems.add(FollowItemComponent.StatusItem.fromStatus(windowController.getActivity(), (Status) it.next()));
                }
                unifyAdapter.setItems(newItems);
                // Re-hides the bar shown above: with 3 results it is hidden, and with 5 it stays
                // visible.
                if (newItems.size() < 5) {
                    seeMoreCommentBar.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onError(FoundationException foundationException) {
                // A failed request shows the same views as an empty result.
                Logger2.log(foundationException.toString());
                seeMoreCommentBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void openImageActivity(Context context, String urls, String currentUrl)
    {
        Intent intent = new Intent(context, ImageActivity.class);
        // Needed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both strings are passed unchanged as extras for ImageActivity to read.
        intent.putExtra("extra_urls", urls);
        intent.putExtra("extra_current_url", currentUrl);
        context.startActivity(intent);
    }

    @Override
    public final RecyclerView buildCommentList(LinearLayout linearLayout, PeDetailRsp peDetailRsp, int i)
    {
        DetailCommentView detailCommentView = new DetailCommentView(linearLayout.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clears the container so the new comment view, sized to match the parent, is its only
        // child.
        linearLayout.removeAllViews();
        linearLayout.addView(detailCommentView, layoutParams);
        // The symbol, manager id and mode are all assigned before either load call starts.
        detailCommentView.targetId = peDetailRsp.symbol;
        detailCommentView.userId = peDetailRsp.managerXueqiuId;
        detailCommentView.loadMode = i;
        // Mode 0 loads user comments and any other value loads general comments, both starting at
        // the view's current page.
        if (i == 0) {
            detailCommentView.loadUserComments(detailCommentView.currentPage);
        } else {
            detailCommentView.loadComments(detailCommentView.currentPage);
        }
        // Returns the view's inner list, so the caller works with the RecyclerView directly.
        return detailCommentView.recyclerView;
    }
}
