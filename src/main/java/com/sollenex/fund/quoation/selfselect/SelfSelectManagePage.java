/*
 * Shows the user's watchlist funds in a reorderable list and saves the new order when the finish
 * button is tapped. The constructor takes the list from the bundle under "key_data"; if that
 * fails, it loads a cached copy and a fresh server copy, and each one overwrites selfSelectGroup
 * and refills the sort view. The layout is inflated after the data request starts, and a
 * SortPortfolioView is placed in the container to do the sorting and removing. On finish, the sort
 * view's current order is sent to the server, cached on success, and the page closes.
 */
package com.sollenex.fund.quoation.selfselect;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.PortfolioRsp;
import com.sollenex.fund.commonlib.model.SelfSelectFundItem;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;
import com.sollenex.fund.quoation.R;

import java.util.List;

@DJRouteNode(desc = "自选管理页", pageId = 144, path = "/select/sort")
public class SelfSelectManagePage extends FunctionPage implements View.OnClickListener {
    View contentView;
    FrameLayout container;
    TextView finishButton;
    SortPortfolioView sortView;
    /**
     * List handed to the sort view. It is set from the bundle or by the cache and network
     * callbacks, whichever runs.
     */
    private PagedGroup<SelfSelectFundItem> selfSelectGroup;

    public SelfSelectManagePage(WindowController w, Bundle bundle) {
        super(w, bundle);
        try {
            // A missing bundle value or any exception from reading or casting it sends the page to
            // the fallback below. The list is then filled from cache and network, not from the
            // caller.
            selfSelectGroup = (PagedGroup) bundle.getParcelableArrayList("key_data");
            // The null check sends an absent key down the same fallback path as a failed cast.
            if (selfSelectGroup == null) {
                throw new IllegalStateException("key_data");
            }
        } catch (Exception e) {
            // no usable list was passed in: show the cached list, then refresh it from the server
            CacheManager.getInstance(windowController.getActivity().getApplicationContext()).getAsync("selectfund" + String.valueOf(AccountManager.getInstance().getUserId()), JsonObject.class, new Callback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    // Parses the cached JSON's "items" array into a PagedGroup of funds. This is
                    // the same parsing the network result gets below.
                    selfSelectGroup = new PagedGroupParser<SelfSelectFundItem>("items", new TypeToken<List<SelfSelectFundItem>>() {
                    }.getType()).parseGroup(jsonObject);
                    // A callback that runs before sortView is built skips this refresh. The
                    // constructor then passes whatever list it stored to the view once the view
                    // exists.
                    if (sortView != null) {
                        sortView.setItems(selfSelectGroup);
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });

            ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
                @Override
                public void onNext(JsonObject s) {
                    // Stores the server response under the same per-user key read above, so the
                    // next opening of the page shows it from cache.
                    CacheManager.getInstance(windowController.getActivity().getApplicationContext()).put("selectfund" + String.valueOf(AccountManager.getInstance().getUserId()), s);
                    selfSelectGroup = new PagedGroupParser<SelfSelectFundItem>("items", new TypeToken<List<SelfSelectFundItem>>() {
                    }.getType()).parseGroup(s);
                    if (sortView != null) {
                        sortView.setItems(selfSelectGroup);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onRspError(int code, String msg) {
                    super.onRspError(code, msg);
                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                }
            };
            addSubscriber(subscriber);
            // Requests the watchlist; onNext replaces the cached list shown earlier, if any.
            FundCore.getInstance().getStoreApi().getWatchlist(subscriber);
        }

        contentView = ViewInflater.inflate(R.layout.layout_manage_select_page, null);
        View status = contentView.findViewById(R.id.status_bar);

        ViewGroup.LayoutParams statusParams = status.getLayoutParams();
        // Sizes the spacer view to the system status bar height so the content starts below it.
        statusParams.height = FundUiUtils.getStatusBarHeightOrDefault();
        status.setLayoutParams(statusParams);

        container = (FrameLayout) contentView.findViewById(R.id.self_select_manager_container);
        finishButton = (TextView) contentView.findViewById(R.id.tv_finish);
        sortView = new SortPortfolioView(windowController.getActivity(), this);
        // Null when only the asynchronous fallback ran and no callback has stored a list yet.
        if (selfSelectGroup != null) {
            sortView.setItems(selfSelectGroup);
        }
        container.addView(sortView);
        finishButton.setOnClickListener(this);
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return null;
    }

    @Override
    public final int getPageId() {
        // Same id as the pageId in the route annotation.
        return 144;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_finish) {
            showDefaultLoading();
            // The sort view's live list, so drags and move-to-top changes made there are what get
            // saved.
            List<SelfSelectFundItem> fundItems = sortView.items;
            StringBuffer sb = new StringBuffer();
            // Joins the codes with commas in list order. For codes A, B, C this gives "A,B,C". An
            // empty list gives an empty string.
            for (SelfSelectFundItem item : fundItems) {
                sb.append(item.code);
                if (fundItems.indexOf(item) < fundItems.size() - 1) {
                    sb.append(",");
                }
            }
            String codes = sb.toString();
            ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    try {
                        // A response without a boolean "success" field throws here and is only
                        // logged, so nothing is cached.
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            PortfolioRsp rsp = new PortfolioRsp();
                            rsp.items = fundItems;
                            // Caches the new order under the key read at page start, as a
                            // PortfolioRsp holding the sort view's list.
                            CacheManager.getInstance(windowController.getActivity()).put("selectfund" + String.valueOf(AccountManager.getInstance().getUserId()), rsp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.error(e.toString());
                    }
                }

                @Override
                public void onCompleted() {
                    // Closes the page after a completed request, whether or not the server
                    // reported success.
                    dismissLoading();
                    windowController.goBackDefault();
                }

                @Override
                public void onRspError(int code, String msg) {
                    // Error paths also dismiss the loading indicator and go back, so the page
                    // closes even when the order was not saved.
                    super.onRspError(code, msg);
                    dismissLoading();
                    windowController.goBackDefault();
                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    dismissLoading();
                    windowController.goBackDefault();
                }
            };
            addSubscriber(subscriber);
            FundCore.getInstance().getStoreApi().modifyStoreOrder(codes, String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
        }
    }
}
