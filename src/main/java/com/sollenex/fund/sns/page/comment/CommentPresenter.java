/*
 * Loads, pages and caches two lists of community statuses for one fund and hands them to the
 * comment view as converted list items. The constructor fixes the search symbol, or `loadData`
 * resolves it asynchronously for plan types, and then both lists are refreshed. Each list keeps
 * its own last-loaded page number, status list and item list: `loadMoreHot` fills the `new*`
 * fields and shows them through `showHotItems`, while `loadMoreNew` fills the `hot*` fields and
 * shows them through `showNewItems`. `writeComment` opens the composer page and prepends a posted
 * status to the list shown by `showNewItems`.
 */
package com.sollenex.fund.sns.page.comment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.sns.widget.component.FollowItemComponent;

import java.util.ArrayList;
import java.util.List;

public final class CommentPresenter extends FundCommentContract.CommentPresenterBase {
    /**
     * Items and raw statuses filled by `loadMoreNew` and prepended to by `writeComment`; the view
     * receives them through `showNewItems`.
     */
    List hotItems;
    List<Status> hotStatuses;
    /**
     * Items and raw statuses filled by `loadMoreHot`; the view receives them through
     * `showHotItems`.
     */
    List newItems;
    List<Status> newStatuses;
    /**
     * Search key for both requests; while it is null or empty, neither load method sends a
     * request.
     */
    String symbol;
    /**
     * Last page that `loadMoreNew` got at least one status for, with `newPage` doing the same for
     * `loadMoreHot`; 0 means the next request asks for page 1.
     */
    int hotPage = 0;
    int newPage = 0;

    private String fdName;
    private String fdCode;
    private String fdType;

    /**
     * Reads the fund code, name and type from the page arguments; only non-plan types get their
     * symbol here.
     */
    public CommentPresenter(@NonNull Bundle args) {
        hotItems = new ArrayList();
        hotStatuses = new ArrayList();
        newItems = new ArrayList();
        newStatuses = new ArrayList();

        this.fdCode = args.getString("key_code");
        this.fdName = args.getString("key_fd_name");
        this.fdType = args.getString("key_type");
        if (!ProductBatch.isPlanType(this.fdType)) {
            // For example, code "000001" gives symbol "F000001".
            this.symbol = String.format("F%s", this.fdCode);
        }
    }

    @Override
    public final void loadData() {
        // Plan types have no symbol until the callback delivers one, so both refreshes wait for it
        // rather than running with an empty symbol.
        if (ProductBatch.isPlanType(fdType))
            ProductBatch.getPlanNameAsync(fdCode, new ProductBatch.StringCallback() {
                @Override
                public final void onResult(String code) {
                    symbol = code;
                    refreshHot();
                    refreshNew();
                }
            });
        else {
            refreshHot();
            refreshNew();
        }


    }

    @Override
    public final void loadMoreHot() {
        // Requests the page after the last non-empty one: after `refreshHot` resets `newPage` to 0
        // this is page 1, and after two loaded pages it is page 3.
        final int nextPage = newPage + 1;
        if (!TextUtils.isEmpty(symbol)) {
            CommunityApi.getInstance().searchStatusesPaged(symbol, "all", nextPage, 20, "alpha", new Callback<ArrayList<Status>>() {
                @Override
                public final void onSuccess(ArrayList<Status> variable) {
                    // A result arriving after the view is gone is dropped, and the lists stay as
                    // they were.
                    if (getView() == null) {
                        return;
                    }
                    if (variable == null) {
                        variable = new ArrayList<Status>();
                    }
                    com.sollenex.android.foundation.c.Logger2.log("load hot " + variable.size());
                    // The page counter moves only when something came back, so an empty page is
                    // asked for again on the next load-more.
                    if (variable != null && variable.size() > 0) {
                        newPage = nextPage;
                    }

                    // Page 1 means a refresh, so the accumulated lists are replaced instead of
                    // appended to.
                    if (nextPage == 1) {
                        newStatuses.clear();
                        newItems.clear();
                    }

                    newStatuses.addAll(variable);

                    List<FollowItemComponent.StatusItem> sfItems = new ArrayList();
                    for (Status status : variable) {
                        // The view was checked above, so this conversion has its context.
                        FollowItemComponent.StatusItem stItem = FollowItemComponent.StatusItem.fromStatus(getView().getViewContext(), status);
                        sfItems.add(stItem);
                    }
                    newItems.addAll(sfItems);

                    // The whole accumulated list is passed on each time, not just this page.
                    if (getView() != null) {
                        getView().showHotItems(newItems);
                    }
                    if (getView() != null) {
                        getView().finishLoading();
                    }

                }

                @Override
                public final void onError(FoundationException e) {
                    if (getView() != null) {
                        getView().finishLoading();
                    }
                }
            });
        }
    }

    @Override
    public final void refreshHot() {
        newPage = 0;
        loadMoreHot();
    }

    @Override
    public final void loadMoreNew() {
        final int nextPage = hotPage + 1;
        if (!TextUtils.isEmpty(symbol)) {
            // Same accumulation rules as `loadMoreHot`, but this uses the plain search call and
            // keeps its state in `hotPage`, `hotStatuses` and `hotItems`.
            CommunityApi.getInstance().searchStatuses(symbol, nextPage, 20, new Callback<ArrayList<Status>>() {
                @Override
                public final void onSuccess(ArrayList<Status> variable) {
                    if (getView() == null) {
                        return;
                    }
                    if (variable == null) {
                        variable = new ArrayList<Status>();
                    }
                    int pageFinal = nextPage;
                    if (variable != null && variable.size() > 0) {
                        hotPage = pageFinal;
                    }
                    // A refresh (page 1) drops earlier pages before adding this one.
                    if (pageFinal == 1) {
                        hotStatuses.clear();
                        hotItems.clear();
                    }
                    hotStatuses.addAll(variable);

                    List<FollowItemComponent.StatusItem> sfItems = new ArrayList();
                    for (Status status : variable) {
                        FollowItemComponent.StatusItem stItem = FollowItemComponent.StatusItem.fromStatus(getView().getViewContext(), status);
                        sfItems.add(stItem);
                    }
                    hotItems.addAll(sfItems);

                    if (getView() != null) {
                        getView().showNewItems(hotItems);
                    }
                    if (getView() != null) {
                        getView().finishLoading();
                    }

                }

                @Override
                public final void onError(FoundationException e) {
                    if (getView() != null) {
                        getView().finishLoading();
                    }
                }
            });
        }
    }

    @Override
    public final void refreshNew() {
        hotPage = 0;
        loadMoreNew();
    }

    @Override
    public final String getFundName() {
        return fdName;
    }

    @Override
    public final String getFundCode() {
        return fdCode;

    }

    @Override
    public final void writeComment(WindowController controller) {
        Bundle bundle = new Bundle();
        // For name "Alpha" and symbol "F000001" the prefix is "$Alpha(F000001)$"; for a plan type
        // whose symbol has not resolved yet it becomes "$Alpha(null)$".
        bundle.putString("key_prefix", String.format("$%s(%s)$", this.fdName, this.symbol));
        bundle.putString("target", fdName);
        UrlRouter.getInstance().openPageId(controller, 89, bundle, new FunctionPage.BundleCallback() {
            @Override
            public final void onBundle(@Nullable Bundle result) {
                if (result == null) {
                    return;
                }
                // A missing code defaults to 1, so only an explicit 0 counts as success.
                int code = result.getInt("result_code", 1);
                if (code == 0) {
                    Status status = result.getParcelable("key_status");
                    FollowItemComponent.StatusItem stItem = FollowItemComponent.StatusItem.fromStatus(getView().getViewContext(), status);
                    // Only the items list gets the new status; `hotStatuses` is not updated.
                    hotItems.add(0, stItem);
                    if (getView() != null) {
                        getView().showNewItems(hotItems);
                    }
                }
            }
        });
    }
}
