/*
 * Shows a single status with its comments as a scrolling list, built on the MVP page base and
 * wired to a StatusCommentPresenter created in createPresenter. Data flows from the presenter into
 * the UnifyAdapter through showData, while load-more, the comment bar, EventBus events for links,
 * likes, comment replies and follow changes are forwarded to the presenter or router. Likes,
 * comment replies and the comment bar pass through AccountManager's login check first. The page
 * registers on EventBus in onShow, which also reloads data, and unregisters in onDestroy.
 */
package com.sollenex.fund.sns.page.status;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.CancelShareListener;
import com.sollenex.fund.commonlib.manager.MoreShareListener;
import com.sollenex.fund.commonlib.manager.QqShareListener;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.manager.WeChatCircleShareListener;
import com.sollenex.fund.commonlib.manager.WeChatShareListener;
import com.sollenex.fund.commonlib.manager.WeiboShareListener;
import com.sollenex.fund.commonlib.manager.XueqiuShareListener;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.event.CommentEvent;
import com.sollenex.fund.djbasiclib.model.event.LikeEvent;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.adapter.UnifyAdapter;
import com.sollenex.fund.sns.model.SnsSortKey;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.sollenex.android.foundation.c.Logger2;

/**
 * Registered with the router at the status path; pageId matches the value getPageId returns, so
 * both report the same id.
 */
@Keep
@DJRouteNode(
    path = "/status",
    desc = "星禾文章native页面",
    pageId = 83)
public class StatusPage extends MVPPage implements StatusContract.StatusView {

    /**
     * Container from page_status into which the refresh layout is added at runtime.
     */
    private FrameLayout contentView;
    private RecyclerView recyclerView;
    private CommonRefreshLayout refreshLayout;
    /**
     * Single adapter for every row of the page; showData swaps its items and refreshItem rebinds
     * one position.
     */
    private UnifyAdapter adapter;
    private RelativeLayout commentLayout;
    /**
     * One-shot flag: set from the launch bundle and cleared by the first showData that sees it.
     */
    private boolean jumpToComment;

    private StatusCommentPresenter statusPresenter;

    @Keep
    public StatusPage(WindowController controller, Bundle extra) {
        super(controller, extra);
        // Only the presence of the jumpcomment key matters; any non-null string value turns on the
        // scroll in showData.
        jumpToComment = extra.getString("jumpcomment") != null;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // The share icon is the only right-hand item; its listener is attached after it is added,
        // which still takes effect because the config list holds the same item object.
        Titlebar.TitlebarConfig config = Titlebar.createConfig("星禾正文");
        Titlebar.TitlebarItem shareItem =
                Titlebar.createIconItem(ResourceHelper.getDrawable(R.drawable.icon_nav_share));
        config.rightItems.add(shareItem);
        shareItem.clickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View v) {

                // The status is null until the presenter has loaded it, so tapping share before
                // then does nothing.
                if (statusPresenter.getStatus() != null) {
                    AnalyticsEvent event = new AnalyticsEvent(10230, 1);
                    EventTracker.getInstance().track(event);

                    ShareHelper.ShareContent content = new ShareHelper.ShareContent();
                    content.title = statusPresenter.getStatus().getTitle();
                    // Statuses without a title fall back to author and description, e.g. screen
                    // name abc and description hi give "@abc:hi".
                    if (StringUtils.isEmpty(content.title)) {
                        content.title = "@" + statusPresenter.getStatus().getUser().getScreenName() + ":"
                                + statusPresenter.getStatus().getDescription();
                    }
                    // The description is parsed as HTML and flattened to plain text for the
                    // summary.
                    content.summary = Html.fromHtml(statusPresenter.getStatus().getDescription()).toString();
                    // The share link joins the user id and status id as consecutive path segments.
                    content.targetUrl = "https://status.example/"+ statusPresenter.getStatus().getUserId() + "/" + statusPresenter.getStatus().getStatusId();

                    final ShareHelper shareHelper = ShareHelper.getInstance();
                    final Activity activity = windowController.getActivity();
                    // The sheet's layout is inflated without a parent and later set as the dialog
                    // window's content.
                    View dialogView = ViewInflater.inflate(com.sollenex.fund.commonlib.R.layout.share_dialog_view, null);

                    final AlertDialog dialog = new AlertDialog.Builder(activity, com.sollenex.fund.commonlib.R.style.BottomDialogStyle).create();
                    // The dialog is shown before its window is configured, so the custom content
                    // view replaces the layout AlertDialog installs when first shown.
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setContentView(dialogView
                            , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(com.sollenex.fund.commonlib.R.dimen.share_dialog_height)));
                    window.setWindowAnimations(com.sollenex.fund.commonlib.R.style.slidedialogWindowAnim);
                    WindowManager.LayoutParams layoutparams = window.getAttributes();
                    // Full display width makes the sheet span the screen; its height comes from
                    // share_dialog_height.
                    layoutparams.width = ViewUtils.getDisplayWidth(activity.getApplicationContext());
                    window.setAttributes(layoutparams);
                    // The default app id is used unless ShareHelper.appInstance supplies one; the
                    // resulting IWXAPI serves both WeChat targets and the availability check
                    // below.
                    String APP_ID = "YOUR_WECHAT_APP_ID";
                    if(ShareHelper.appInstance != null){
                        APP_ID = ShareHelper.appInstance.getWeChatAppId();
                    }
                    IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(activity, APP_ID);

                    // All seven buttons are looked up in share_dialog_view; each must exist there,
                    // or the setOnClickListener calls below fail.
                    View share_weixin = dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_weixin);
                    View share_circle = dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_circle);
                    View share_qq = dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_qq);
                    View share_weibo = dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_weibo);
                    View share_xueqiu = dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_xueqiu);
                    View share_other = dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_other);
                    View share_cancel = dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_cancel);

                    // Each listener receives the share helper, the dialog and the content built
                    // above; the two WeChat listeners also receive mWeixinAPI.
                    share_weixin.setOnClickListener(new WeChatShareListener(shareHelper, dialog, mWeixinAPI, activity, content));
                    share_circle.setOnClickListener(new WeChatCircleShareListener(shareHelper, dialog, mWeixinAPI, activity, content));
                    share_qq.setOnClickListener(new QqShareListener(shareHelper, dialog, activity, content));
                    share_weibo.setOnClickListener(new WeiboShareListener(shareHelper, dialog, activity, content));
                    share_xueqiu.setOnClickListener(new XueqiuShareListener(shareHelper, dialog, activity, content));
                    share_other.setOnClickListener(new MoreShareListener(shareHelper, dialog, activity, content));
                    share_cancel.setOnClickListener(new CancelShareListener(shareHelper, dialog));

                    // Grey out share targets whose app is not available
                    if (!ShareHelper.isQQInstalled(activity)) {
                        // A disabled target keeps its listener but no longer performs clicks; the
                        // icon and label are child views, so they are disabled and dimmed
                        // separately.
                        share_qq.setEnabled(false);
                        dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_qq_icon).setEnabled(false);
                        int disableTextColor = ResourceHelper.withAlpha(ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.text_level1_color), 63);
                        ((TextView) dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_qq_text)).setTextColor(disableTextColor);
                    }
                    // One WeChat check disables both the friend and moments targets, since they
                    // share the same SDK handle.
                    if (!ShareHelper.isWeChatAvailable(mWeixinAPI)) {
                        share_circle.setEnabled(false);
                        share_weixin.setEnabled(false);
                        dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_weixin_icon).setEnabled(false);
                        dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_circle_icon).setEnabled(false);
                        int disableTextColor = ResourceHelper.withAlpha(ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.text_level1_color), 63);
                        ((TextView) dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_circle_text)).setTextColor(disableTextColor);
                        ((TextView) dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_weixin_text)).setTextColor(disableTextColor);
                    }
                    // Weibo and Xueqiu follow the same pattern, each checked by its own install
                    // test.
                    if (!ShareHelper.isWeiboInstalled(activity)) {
                        dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_weibo_icon).setEnabled(false);
                        share_weibo.setEnabled(false);
                        int disableTextColor = ResourceHelper.withAlpha(ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.text_level1_color), 63);
                        ((TextView) dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_weibo_text)).setTextColor(disableTextColor);
                    }
                    if (!ShareHelper.isXueqiuInstalled(activity)) {
                        dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_xueqiu_icon).setEnabled(false);
                        share_xueqiu.setEnabled(false);
                        int disableTextColor = ResourceHelper.withAlpha(ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.text_level1_color), 63);
                        ((TextView) dialogView.findViewById(com.sollenex.fund.commonlib.R.id.share_xueqiu_text)).setTextColor(disableTextColor);
                    }
                }

            }
        };
        return config;
    }

    @Override
    public final View createView() {
        View view = ViewInflater.inflate(R.layout.page_status, null, false);
        contentView = view.findViewById(R.id.can_content_view);
        // The refresh layout is built in code and fills the whole content container; the list's
        // RecyclerView is obtained from addRecyclerView.
        refreshLayout = new CommonRefreshLayout(windowController.getActivity());
        refreshLayout.finishRefresh();
        // Reaching the bottom asks the presenter for the next page; stopLoadingMore ends the
        // footer's loading state afterwards.
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger2.log("onLoadMore  ");
                ((StatusContract.StatusPresenter) presenter).loadMore();
            }
        };
        contentView.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = refreshLayout.addRecyclerView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(windowController.getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UnifyAdapter();
        recyclerView.setAdapter(adapter);

        // The comment bar opens the comment input only after login completes; a cancelled login
        // leaves the page unchanged.
        commentLayout = view.findViewById(R.id.vg_comment);
        commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AccountManager.getInstance().requireLogin(windowController, new AccountManager.LoginCheckCallback() {
                    @Override
                    public void onResult(boolean isComplete) {
                        Logger2.log("isComplete = " + isComplete);
                        if (isComplete) {
                            ((StatusContract.StatusPresenter) presenter).openComment(windowController);
                        }
                    }
                });

            }
        });
        return view;
    }


    @Override
    public final void onShow() {
        // After the base handling, loadData runs on every show, so each return to the page reloads
        // the status.
        super.onShow();
        ((StatusContract.StatusPresenter) presenter).loadData();
        // EventBus throws when the same subscriber registers twice, so repeated onShow calls check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onShow so the destroyed page stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tapped links arrive here; for URLs containing fund, the text after fund/ is tracked as the
     * symbol, e.g. a URL ending in fund/000001 gives 000001.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEvent event) {

        // A URL containing fund but not fund/ makes split return one element, so index 1 throws;
        // the catch logs it and the link still opens.
        try {
            if (!StringUtils.isEmpty(event.url) && event.url.contains("fund")) {
                AnalyticsEvent analyticsEvent = new AnalyticsEvent(10230, 800);
                analyticsEvent.addProperty("symbol", event.url.split("fund/")[1]);
                EventTracker.getInstance().track(analyticsEvent);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }

        // The link opens whether or not tracking succeeded.
        UrlRouter.getInstance().openWebUrl(windowController, event.url);

    }

    /**
     * Like taps reach the presenter only after a completed login check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LikeEvent event) {
        AccountManager.getInstance().requireLogin(windowController, new AccountManager.LoginCheckCallback() {
            @Override
            public void onResult(boolean isComplete) {
                if (isComplete) {
                    ((StatusContract.StatusPresenter) presenter).onLike(event);
                }
            }
        });
    }


    /**
     * Comment taps are tracked before the login check, then become a reply to that comment's id
     * and name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CommentEvent event) {
        EventTracker.getInstance().track(new AnalyticsEvent(10230, 2));
        AccountManager.getInstance().requireLogin(windowController, new AccountManager.LoginCheckCallback() {
            @Override
            public void onResult(boolean isComplete) {
                if (isComplete) {
                    ((StatusContract.StatusPresenter) presenter).replyToComment(windowController, event.commentId, event.name);
                }
            }
        });
    }

    @Override
    public final int getPageId() {
        return 83;
    }


    /**
     * Replaces the adapter's items; when jumpToComment is set, the list scrolls to position 3 at
     * 200 ms after the items are set.
     */
    @Override
    public final void showData(List data) {
        Logger2.log("show data");
        adapter.setItems(data);
        if (jumpToComment) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(3);
                }
            }, 200);
            // Cleared at once, before the delayed scroll runs, so later showData calls keep the
            // user's scroll position.
            jumpToComment = false;
        }
    }

    @Override
    public final void stopLoadingMore() {
        Logger2.log(" stopLoadingMore ");
        refreshLayout.finishLoadMore();
    }

    @Override
    public final void refreshItem(int position) {
        Logger2.log("has notifyModelChange   :  " + position);
        // hideLoading clears any indicator, such as the one shown before toggleFollow; only this
        // position is then rebound.
        hideLoading();
        adapter.notifyItemChanged(position);
    }

    /**
     * When pinned is false, a confirmation dialog must be accepted before toggleFollow runs; when
     * true, toggleFollow runs at once. Both paths show the default loading indicator before
     * calling the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SnsSortKey event) {
        if (!event.pinned) {
            AlertDialog alertDialog = new AlertDialog.Builder(windowController.getActivity())
                    .setTitle(event.pinned ? "确定关注？" : "确定不再关注？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showDefaultLoading();
                            ((StatusContract.StatusPresenter) presenter).toggleFollow(event);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; the follow state is untouched.
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        } else {
            showDefaultLoading();
            ((StatusContract.StatusPresenter) presenter).toggleFollow(event);
        }

    }

    @Override
    public final Context getContext() {
        // The hosting activity serves as the view's context.
        return windowController.getActivity();
    }

    @Override
    public final BasePresenter createPresenter() {
        // statusPresenter keeps the concrete type so the share button can read getStatus(); the
        // page reaches the same object both as presenter and as statusPresenter.
        statusPresenter = new StatusCommentPresenter(arguments);
        return statusPresenter;
    }
}
