/*
 * Shows a paged list of status comments inside a refresh layout, loaded either for one target
 * (loadComments) or for one user on that target (loadUserComments), as loadMode chooses. initView
 * wires load-more to ask for page currentPage + 1 through the loader that matches loadMode. Each
 * loader fetches a page, turns its statuses into list items, appends them to the shared items list
 * and hands that whole list to the adapter, then switches between the list and the empty
 * placeholder. Nothing in this class resets currentPage or items, so pages add up across calls,
 * and targetId (plus userId in user mode) must be set before loading.
 */
package com.sollenex.fund.sns.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.PeStatusRsp;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;
import com.sollenex.fund.commonlib.ui.widget.BottomTips;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.adapter.UnifyAdapter;
import com.sollenex.fund.sns.widget.component.FollowItemComponent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DetailCommentView extends LinearLayout{

    UnifyAdapter adapter;
    /**
     * One raw list reused across every page and passed whole to adapter.setItems after each load
     * that shows items.
     */
    List items = new ArrayList();
    /**
     * Highest page appended so far, with 0 meaning nothing has loaded yet. A response whose page
     * is not greater than this is not appended, so a repeated page adds no duplicates.
     */
    public int currentPage = 0;
    public String targetId;
    /**
     * 1：按标的加载评论；0：加载指定用户的评论
     */
    public int loadMode = 1;
    public String userId;
    public RecyclerView recyclerView;
    protected ImageView emptyImage;
    protected LinearLayout emptyLayout;
    protected CommonRefreshLayout refreshLayout;
    protected BottomTips bottomTips;
    /**
     * Optional. onDone fires each time a new page is about to be appended, before its statuses are
     * converted. It is not assigned anywhere in this class.
     */
    ISNSService.SnsCallback callback;

    public DetailCommentView(Context context) {
        super(context);
        initView();
    }


    public DetailCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        ViewInflater.inflate(R.layout.layout_pe_manager_comment,this);
        emptyImage = findViewById(R.id.iv_null_comment);
        emptyLayout = findViewById(R.id.ll_null_comment);
        refreshLayout = findViewById(R.id.refresh_layout);
        bottomTips = findViewById(R.id.bottom_tips);

        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.finishRefresh();
        // Paging is driven only from here: each load-more asks for the page after currentPage. A
        // loadMode other than 1 or 0 loads nothing.
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(loadMode==1){
                    loadComments(currentPage + 1);
                }else if(loadMode==0){
                    loadUserComments(currentPage+1);
                }
            }
        };
        // The RecyclerView is created by the refresh layout rather than found in the inflated XML,
        // so this must run after refreshLayout is looked up.
        recyclerView = this.refreshLayout.addRecyclerView();

        adapter = new UnifyAdapter();
        recyclerView.setNestedScrollingEnabled(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }






    public final void loadComments(int page) {
        // With no target there is nothing to query, so the placeholder is shown and no request is
        // made.
        if(TextUtils.isEmpty(targetId)){
            showEmpty();
            return;
        }

        // Passes 0L where loadUserComments passes the parsed userId. The result arrives on the
        // callback.
        CommunityApi.getInstance().searchStatusesBySymbol(0L, targetId, page, new Callback() {
            @Override
            public void onSuccess(Object o) {
                final JsonObject rsp = (JsonObject) o;
                // Finishing load-more first stops the footer indicator whatever happens below.
                refreshLayout.finishLoadMore();
                if (rsp != null) {
                    PeStatusRsp peStatusRsp = JsonMapper.getInstance().fromJson(rsp, PeStatusRsp.class);
                    if(peStatusRsp != null){
                        if (peStatusRsp.list == null || peStatusRsp.list.size() == 0) {
                            // The no-more notice is skipped on the first load: an empty first page
                            // with currentPage 0 only reaches the placeholder check. For example,
                            // currentPage 2 and an empty page 3 shows the toast.
                            if (peStatusRsp.page > currentPage && currentPage != 0){
                                Toast.makeText(getContext(), ResourceHelper.getString(R.string.no_more_msg), Toast.LENGTH_SHORT).show();
                            }
                            // The placeholder is shown only when no earlier pages are in the list.
                            if (items == null || items.size() == 0) {
                                showEmpty();
                            }
                            return;
                        }
                        // Only a page past currentPage is appended. For example, with currentPage
                        // 2, page 3 holding five statuses adds up to five items and sets
                        // currentPage to 3; a second response for page 3 adds nothing and just
                        // shows the list again.
                        if (peStatusRsp.page > currentPage) {
                            if(callback != null){
                                callback.onDone();
                            }
                            List<Status> newList = peStatusRsp.list;
                            for (Status s : newList) {
                                FollowItemComponent.StatusItem item = FollowItemComponent.StatusItem.fromStatus(getContext(), s);
                                Logger2.log("私募", "source = " + s.getSource());
                                // Statuses whose source equals 公告, ignoring case, are converted
                                // but not added. A page made only of them adds nothing yet still
                                // moves currentPage forward.
                                if(!item.source.equalsIgnoreCase("公告"))
                                items.add(item);
                            }
                            currentPage = peStatusRsp.page;
                        }

                        // If any items exist they are shown. Every other path here, such as a null
                        // response, a body that does not parse, or a page that leaves items empty,
                        // falls through to showEmpty below.
                        if (items != null && items.size() > 0) {
                            adapter.setItems(items);
                            emptyLayout.setVisibility(GONE);
                            recyclerView.setVisibility(VISIBLE);
                            return;
                        }
                    }

                }
                showEmpty();
            }
            @Override
            public void onError(FoundationException error) {
                // On error the placeholder is shown even if earlier pages are loaded, which hides
                // them.
                refreshLayout.finishLoadMore();
                showEmpty();
            }
        });
    }

    /**
     * Swaps the list for the placeholder. The loaders switch them back once items are shown;
     * this class's layout decides what is visible first.
     */
    private void showEmpty() {
        recyclerView.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    /**
     * Same paging as loadComments, but scoped to userId. Like it, an empty page keeps any loaded
     * items on screen and only shows the placeholder when the list is empty.
     */
    public final void loadUserComments(int page) {
        if(TextUtils.isEmpty(targetId)){
            showEmpty();
            return;
        }
        // An empty userId returns silently and leaves the views as they are.
        if(FundStringUtil.isEmpty(userId))
            return;
        // Long.valueOf throws NumberFormatException if userId is not a decimal long, and this
        // happens before any request is sent.
        CommunityApi.getInstance().searchStatusesBySymbol(Long.valueOf(userId), targetId, page, new Callback() {
            @Override
            public void onSuccess(Object o) {
                final JsonObject rsp = (JsonObject) o;
                // Unlike loadComments, a null or unparsable response here only finishes load-more
                // and leaves the views unchanged.
                refreshLayout.finishLoadMore();
                if (rsp != null) {
                    PeStatusRsp peStatusRsp = JsonMapper.getInstance().fromJson(rsp, PeStatusRsp.class);
                    if (peStatusRsp != null) {
                        if (peStatusRsp.list != null && peStatusRsp.list.size() != 0) {
                            if (peStatusRsp.page > currentPage) {
                                if (callback != null) {
                                    callback.onDone();
                                }
                                List<Status> newList = peStatusRsp.list;
                                for (Status s : newList) {
                                    FollowItemComponent.StatusItem item = FollowItemComponent.StatusItem.fromStatus(getContext(), s);
                                    if(!s.getSource().equalsIgnoreCase("公告"))
                                    items.add(item);
                                }
                                currentPage = peStatusRsp.page;
                            }
                            // The list is shown after any non-empty page, including a repeated
                            // page that appended nothing.
                            adapter.setItems(items);
                            emptyLayout.setVisibility(GONE);
                            recyclerView.setVisibility(VISIBLE);

                        } else {
                            // This follows the same first-page rule as loadComments but shows the
                            // notice through MessageBuilder instead of a Toast.
                            if (peStatusRsp.page > currentPage && currentPage != 0)
                                MessageBuilder.with(getContext()).setMessage(ResourceHelper.getString(R.string.no_more_msg)).setDuration(0L).show();
                        }
                        if (items == null || items.size() == 0) {
                            showEmpty();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(FoundationException error) {
                refreshLayout.finishLoadMore();
                showEmpty();
            }
        });
    }

    /**
     * With source retention this annotation does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentViewType {
    }
}
