/*
 * Shows one status and its comments as a single flat list for a view. loadData sends three
 * separate requests: the status detail, the excellent comments, and the first page of regular
 * comments. Each callback stores its part in its own list: mItems holds the status card and body,
 * mExcellentComments the excellent block, and mHeaderItems the title plus regular comments.
 * refreshItems joins these lists into mDisplayItems and pushes the result to the view. Comments
 * appear only once the status has arrived, and likes, follows and new comments change items in
 * place before refreshing one row or the whole list.
 */
package com.sollenex.fund.sns.page.status;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.sollenex.android.account.model.User;
import com.sollenex.android.client.response.PagedResult;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.StatusDetailParser;
import com.sollenex.business.community.CommunityApi.TypeHolder;
import com.sollenex.business.community.model.Comment;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.fundutils.sns.XueqiuSNSHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.component.common.NoCommentComponent.NoCommentItem;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.model.event.LikeEvent;
import com.sollenex.fund.sns.model.SnsSortKey;
import com.sollenex.fund.sns.widget.component.CommentComponent.CommentItem;
import com.sollenex.fund.sns.widget.component.CommentTitleComponent.TitleItem;
import com.sollenex.fund.sns.widget.component.FollowItemComponent.StatusItem;
import com.sollenex.fund.sns.widget.component.StatusWebviewComponent.WebviewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class StatusCommentPresenter extends StatusContract.StatusPresenter {
    private List<Comment> cachedComments;
    String commentTitle;
    /**
     * Last page of regular comments that came back non-empty. It starts at 0, so the first
     * loadMore asks for page 1. An empty page leaves it unchanged, so the next loadMore asks for
     * the same page again.
     */
    private int mCommentPage;
    /**
     * The list most recently sent to the view. onLike finds row positions here, so those indexes
     * match the rows the view shows.
     */
    private List mDisplayItems;
    private List mExcellentComments;
    /**
     * Index 0 is the comments title. Index 1 is either the NoCommentItem placeholder or the newest
     * comment. Pages of regular comments are appended after these.
     */
    private List mHeaderItems;
    /**
     * Index 0 is the StatusItem card, optionally followed by the webview body. toggleFollow relies
     * on the card being at index 0.
     */
    List mItems;
    private List<Comment> mLastestComments;
    Status mStatus;
    private long statusId;

    public StatusCommentPresenter(Bundle bundle) {
        this.mCommentPage = 0;
        this.mItems = new ArrayList();
        this.mExcellentComments = new ArrayList();
        this.mHeaderItems = new ArrayList();
        this.mDisplayItems = new ArrayList();
        this.cachedComments = new LinkedList();
        this.mLastestComments = new LinkedList();
        this.commentTitle = "评论";
        // The "id" argument must be a numeric string. A missing or non-numeric value makes
        // Long.valueOf throw, and the presenter is not created.
        this.statusId = Long.valueOf(bundle.getString("id")).longValue();
        // The header starts as a title with count "0" plus a placeholder row, so a status with no
        // comments still shows both.
        TitleItem titleItem = new TitleItem();
        titleItem.title = this.commentTitle;
        titleItem.count = "0";
        this.mHeaderItems.add(titleItem);
        this.mHeaderItems.add(new NoCommentItem());
    }

    public final Status getStatus() {
        if (this.mStatus != null) {
            return this.mStatus;
        }
        return null;
    }

    @Override
    public final void loadData() {
        //  /statuses/show
        CommunityApi instance = CommunityApi.getInstance();
        final long id = this.statusId;
        Callback<Status> statusCallback = new Callback<Status>() {
            @Override
            public final void onSuccess(Status status) {
                // If the view has gone, the response is dropped and mStatus stays null, which
                // makes openComment and replyToComment return early.
                if (StatusCommentPresenter.this.getView() == null) {
                    return;
                }
                Context context = StatusCommentPresenter.this.getView().getContext();
                ArrayList arrayList = new ArrayList();
                StatusCommentPresenter.this.mStatus = status;
                StatusCommentPresenter.this.updateCommentCount();
                StatusItem fromStatus = StatusItem.fromStatus(context, status, true, false);
                arrayList.add(fromStatus);
                User user = AccountManager.getInstance().getUser();
                // Hides the follow button when the signed-in user wrote the status. With no
                // signed-in user the button stays visible.
                if (user != null && user.getUserId() == fromStatus.userId) {
                    fromStatus.showFollowButton = false;
                }
                // Only a non-retweet status gets a webview body, built from its formatted text,
                // title and picture. A retweet shows only the card.
                if (fromStatus.retweet == null) {
                    WebviewItem webviewItem = new WebviewItem();
                    webviewItem.content = XueqiuSNSHelper.formatText(status.getText());
                    webviewItem.htmlTitle = status.getTitle();
                    webviewItem.extra = status.getPic();
                    arrayList.add(webviewItem);
                } else {
                    StatusCommentPresenter.this.refreshItems();
                }
                // mItems is replaced, not appended to, so loading again swaps the card instead of
                // adding a second one.
                StatusCommentPresenter.this.mItems.clear();
                StatusCommentPresenter.this.mItems.addAll(arrayList);
                StatusCommentPresenter.this.refreshItems();
            }

            @Override
            public final void onError(FoundationException foundationException) {
            }
        };
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", String.valueOf(id));
        hashMap.put("card_addition", "0");
        hashMap.put("_src", null);
        Foundation.getInstance().getHttpClient().get("/statuses/show", hashMap, statusCallback, new StatusDetailParser(instance));

        CommunityApi api = CommunityApi.getInstance();
        final long commentStatusId = this.statusId;
        Callback<PagedResult<Comment>> callback = new Callback<PagedResult<Comment>>() {
            @Override
            public final void onSuccess(PagedResult<Comment> result) {
                StatusCommentPresenter.this.applyCommentResult(result, true);
            }

            @Override
            public final void onError(FoundationException foundationException) {
                Logger2.d(foundationException);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(commentStatusId));
        // Only the first page of excellent comments is requested, 5 at most. Passing true makes
        // applyCommentResult replace the excellent block.
        params.put("count", "5");
        params.put("page", "1");
        ResponseParser parser = new ResponseParser(new TypeHolder(api).type);
        Foundation.getInstance().getHttpClient().get("/statuses/comments_excellent", params, callback, parser);

        // Regular comments start loading here, at page mCommentPage + 1, which is 1 on a fresh
        // presenter.
        loadMore();
    }

    /**
     * Builds rows in the order mItems, excellent block, header list. With a card, a body, an
     * excellent title with 2 comments, and the comments title with 5 comments, the view gets 2 + 3
     * + 6 = 11 rows. While mItems is empty the view gets an empty list.
     */
    final void refreshItems() {
        List arrayList = new ArrayList();
        arrayList.addAll(this.mItems);
        if (this.mItems.size() > 0) {
            arrayList.addAll(this.mExcellentComments);
            arrayList.addAll(this.mHeaderItems);
        }
        // A new list is built on each call, so positions captured from mDisplayItems refer to that
        // snapshot.
        this.mDisplayItems = arrayList;
        if (this.getView() != null) {
            getView().showData(arrayList);
        }
    }

    @Override
    public final void loadMore() {
        CommunityApi.getInstance().getComments(this.statusId, this.mCommentPage + 1, new Callback<PagedResult<Comment>>() {
            @Override
            public final void onSuccess(PagedResult<Comment> result) {
                StatusCommentPresenter.this.applyCommentResult(result, false);
            }

            @Override
            public final void onError(FoundationException foundationException) {
                Logger2.d(foundationException);
                // Ends the view's load-more indicator on failure. mCommentPage is left as it was,
                // so a retry requests the same page.
                if (StatusCommentPresenter.this.getView() != null) {
                    StatusCommentPresenter.this.getView().stopLoadingMore();
                }
            }
        });
    }

    @Override
    public final void toggleFollow(final SnsSortKey sortKey) {
        // sortKey.pinned chooses follow (true) or unfollow (false), and sortKey.timestamp is what
        // both API calls receive.
        if (sortKey.pinned) {
            CommunityApi.getInstance();
            CommunityApi.followUser(sortKey.timestamp, new Callback() {
                @Override
                public final void onSuccess(Object obj) {
                    Logger2.log("follow user");
                    // Depends on mItems.get(0) being the StatusItem set by the status callback.
                    // Row 0 of the display list is the same object, so refreshItem(0) redraws it.
                    StatusItem statusItem = (StatusItem) StatusCommentPresenter.this.mItems.get(0);
                    statusItem.followed = true;
                    if (StatusCommentPresenter.this.getView() != null) {
                        StatusCommentPresenter.this.getView().refreshItem(0);
                        Toast.makeText(StatusCommentPresenter.this.getView().getContext().getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public final void onError(FoundationException foundationException) {
                    if (StatusCommentPresenter.this.getView() != null) {
                        Toast.makeText(StatusCommentPresenter.this.getView().getContext().getApplicationContext(), foundationException.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return;
        }
        CommunityApi.getInstance();
        CommunityApi.unfollowUser(sortKey.timestamp, new Callback() {
            @Override
            public final void onSuccess(Object obj) {
                Logger2.log("unfollow user");
                StatusItem statusItem = (StatusItem) StatusCommentPresenter.this.mItems.get(0);
                statusItem.followed = false;
                if (StatusCommentPresenter.this.getView() != null) {
                    StatusCommentPresenter.this.getView().refreshItem(0);
                    Toast.makeText(StatusCommentPresenter.this.getView().getContext().getApplicationContext(), "已取消", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public final void onError(FoundationException foundationException) {
                if (StatusCommentPresenter.this.getView() != null) {
                    Toast.makeText(StatusCommentPresenter.this.getView().getContext().getApplicationContext(), foundationException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public final void onLike(LikeEvent likeEvent) {
        Object next;
        // Linear search of the displayed rows for the CommentItem whose commentId matches the
        // event. If none matches, target ends as null.
        Iterator it = this.mDisplayItems.iterator();
        CommentItem target = null;
        while (true) {
            if (!it.hasNext()) {
                target = null;
                break;
            }
            next = it.next();
            if (next instanceof CommentItem) {
                target = (CommentItem) next;
                if (target.commentId == likeEvent.commentId) {
                    break;
                }
            }
        }
        // The row position is taken now, before the request, and used by both callbacks to redraw
        // that row.
        final int indexOf = this.mDisplayItems.indexOf(target);
        final CommentItem item = target;
        // The liked flag and count change only after the server reports success, so nothing
        // changes on failure. For example, likeCount 4 becomes 5 after a successful like and
        // returns to 4 after a successful unlike.
        if (likeEvent.like) {
            CommunityApi.getInstance();
            long commentId = likeEvent.commentId;
            Callback<RequestResult> likeCallback = new Callback<RequestResult>() {
                @Override
                public final void onSuccess(RequestResult requestResult) {
                    item.liked = true;
                    item.likeCount++;
                    if (StatusCommentPresenter.this.getView() != null) {
                        StatusCommentPresenter.this.getView().refreshItem(indexOf);
                    }
                }

                @Override
                public final void onError(FoundationException foundationException) {
                    Toast.makeText(StatusCommentPresenter.this.getView().getContext().getApplicationContext(), foundationException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            };
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("id", String.valueOf(commentId));
            Foundation.getInstance().getHttpClient().post("/comments/like", hashMap, likeCallback, new ResponseParser<>(RequestResult.class));
            return;
        }
        CommunityApi.getInstance();
        long unlikeCommentId = likeEvent.commentId;
        Callback<RequestResult> callback = new Callback<RequestResult>() {
            @Override
            public final void onSuccess(RequestResult requestResult) {
                item.liked = false;
                item.likeCount--;
                if (StatusCommentPresenter.this.getView() != null) {
                    StatusCommentPresenter.this.getView().refreshItem(indexOf);
                }
            }

            @Override
            public final void onError(FoundationException foundationException) {
                Toast.makeText(StatusCommentPresenter.this.getView().getContext().getApplicationContext(), foundationException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(unlikeCommentId));
        Foundation.getInstance().getHttpClient().post("/comments/unlike", params, callback, new ResponseParser<>(RequestResult.class));
    }

    @Override
    public final void openComment(WindowController windowController) {
        // No status has loaded yet, so there is no status id to comment under and nothing is
        // opened.
        if (this.mStatus == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        if (this.mStatus.getUser() != null) {
            bundle.putString("target", this.mStatus.getUser().getScreenName());
        }
        bundle.putLong("status_id", this.mStatus.getStatusId());
        FunctionPage.BundleCallback bundleCallback = new FunctionPage.BundleCallback() {
            @Override
            public final void onBundle(Bundle bundle) {
                // result_code defaults to 1 when missing, so only an explicit 0 adds the returned
                // comment to the list.
                if (bundle != null && bundle.getInt("result_code", 1) == 0) {
                    StatusCommentPresenter.this.prependComment((Comment) bundle.getParcelable("key_comment"));
                }
            }
        };
        // Opens page id 89 with the author's screen name and the status id. replyToComment opens
        // the same page with a comment_id added.
        UrlRouter.getInstance().openPageId(windowController, 89, bundle, bundleCallback);
    }

    @Override
    public final void replyToComment(WindowController windowController, long commentId, String screenName) {
        if (this.mStatus == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("target", screenName);
        bundle.putLong("status_id", this.mStatus.getStatusId());
        bundle.putLong("comment_id", commentId);
        ExFunctionPage.ExResultCallback callback = new ExFunctionPage.ExResultCallback() {
            @Override
            public final void onBundle(Bundle bundle) {
            }

            @Override
            public final void onResult(int i, Bundle bundle) {
                // This callback type reports through onResult. Result code 0 prepends the new
                // reply, and onBundle does nothing.
                if (i == 0) {
                    StatusCommentPresenter.this.prependComment((Comment) bundle.getParcelable("key_comment"));
                }
            }
        };
        UrlRouter.getInstance().openPageId(windowController, 89, bundle, callback);
    }

    /**
     * Writes the status's comment count into the title at index 0, only while the title still
     * reads commentTitle. If comments arrive before the status, the status callback sets it.
     */
    private void updateCommentCount() {
        // These checks skip the update while the status is missing or if the header no longer
        // starts with a TitleItem.
        if (this.mStatus != null && this.mHeaderItems.size() > 0 && (this.mHeaderItems.get(0) instanceof TitleItem)) {
            TitleItem titleItem = (TitleItem) this.mHeaderItems.get(0);
            // The count is written only into the regular comments title, never into the
            // excellent-comments title.
            if (titleItem.title.equalsIgnoreCase(this.commentTitle)) {
                titleItem.count = this.mStatus.getCommentsCount() + "";
            }
        }
    }

    // isExcellent: result of the excellent-comments request rather than a page of regular comments
    private void applyCommentResult(PagedResult<Comment> result, boolean isExcellent) {
        // With no view the result is discarded and mCommentPage does not advance, so the same page
        // is requested again later.
        if (this.getView() == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        // A null or empty result only stops the load-more indicator. Page, header and excellent
        // lists all stay unchanged.
        if (result.items != null) {
            if (result.items.size() != 0) {
                if (!isExcellent) {
                    this.mCommentPage = result.page;
                } else {
                    // The excellent block gets its own title row in front of its comments.
                    TitleItem titleItem = new TitleItem();
                    titleItem.title = "精彩评论";
                    arrayList.add(titleItem);
                }
                Iterator it = result.items.iterator();
                while (it.hasNext()) {
                    arrayList.add(CommentItem.fromComment((Comment) it.next(), getView().getContext()));
                }
                if (!isExcellent) {
                    // The placeholder is removed only on the first non-empty page. Checking the
                    // type at index 1 keeps later pages from removing a real comment.
                    if (this.mHeaderItems.size() >= 2 && (this.mHeaderItems.get(1) instanceof NoCommentItem)) {
                        this.mHeaderItems.remove(1);
                    }
                    updateCommentCount();
                    // Regular pages are appended, so page 2 follows page 1. For example, after a
                    // first page of 20 comments the header holds the title plus 20 comments.
                    this.mHeaderItems.addAll(arrayList);
                } else {
                    // The excellent block is replaced as a whole, so reloading does not duplicate
                    // it.
                    this.mExcellentComments.clear();
                    this.mExcellentComments.addAll(arrayList);
                }
                // Until the status arrives this skips the refresh, and the status callback's own
                // refreshItems later includes these comments.
                if (this.mItems.size() != 0) {
                    refreshItems();
                }
                if (this.getView() != null) {
                    getView().stopLoadingMore();
                    return;
                }
                return;
            }
        }
        if (this.getView() != null) {
            getView().stopLoadingMore();
        }
    }

    private void prependComment(Comment comment) {
        // The new comment goes in at index 1, directly under the title and ahead of all loaded
        // pages. mCommentPage is not changed.
        CommentItem fromComment = CommentItem.fromComment(comment, getView().getContext());
        if ((this.mHeaderItems.size() >= 2) && ((this.mHeaderItems.get(1) instanceof NoCommentItem))) {
            this.mHeaderItems.remove(1);
        }
        this.mHeaderItems.add(1, fromComment);
        refreshItems();
    }
}
