/*
 * Lets the user pick the fund to convert into. Three tabs list hot funds, recently viewed funds
 * and held funds, and typing in the box switches to a paged keyword search. currentTab holds the
 * tab number, with the SEARCH_MODE bit added while searching, and the response handlers check it
 * so late results for a screen no longer shown are dropped. switchTab updates that state and the
 * tab styling, then loadData routes to SearchLoader or to the tab's own request, and all results
 * feed the one adapter. Tapping a row fills the order's target fields and hands the order to
 * TransformOrderManager.
 */
package com.sollenex.fund.trade.transform.cash;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.FavFundNotLogin;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.trade.R;

/**
 * 转换搜索页面
 */
@DJRouteNode(desc = "搜算选择转换基金页", pageId = 125, path = "/transform/search")
public class TransformSearchPage extends FunctionPage {
    protected EditText searchEdit;
    protected ImageView clearButton;

    protected TextView hotTab;

    protected View hotLine;

    protected LinearLayout hotContainer;

    protected TextView historyTab;

    protected View historyLine;

    protected LinearLayout historyContainer;

    protected TextView holdingTab;

    protected View holdingLine;

    protected LinearLayout holdingContainer;

    protected LinearLayout tabContainer;
    protected FrameLayout listContainer;


    View contentView;
    CommonRefreshLayout refreshLayout;//刷新容器
    SearchResultAdapter adapter;//列表数据适配器
    View emptyView;
    /**
     * The tab number is 1 for hot, 2 for history and 3 for holding, with SEARCH_MODE OR'd in while
     * the box has text. For example, 10 means searching after leaving the history tab.
     */
    int currentTab = 1;

    SearchLoader searchLoader;
    TransformOrder transformOrder;

    public TransformSearchPage(WindowController controller, Bundle params) {
        super(controller, params);
        // The order must be passed under "key_order". It is read again below for the loader's
        // origin code, so the page cannot be built without it.
        transformOrder = (TransformOrder) params.getParcelable("key_order");
        contentView = ViewInflater.inflate(R.layout.transform_search_page, null);
        searchEdit = (EditText) contentView.findViewById(R.id.search_edittext);
        clearButton = (ImageView) contentView.findViewById(R.id.search_clear);
        hotTab = (TextView) contentView.findViewById(R.id.hot);
        hotLine = contentView.findViewById(R.id.hot_line);
        hotContainer = (LinearLayout) contentView.findViewById(R.id.hot_container);
        historyTab = (TextView) contentView.findViewById(R.id.history);
        historyLine = contentView.findViewById(R.id.history_line);
        historyContainer = (LinearLayout) contentView.findViewById(R.id.history_container);
        holdingTab = (TextView) contentView.findViewById(R.id.holding);
        holdingLine = contentView.findViewById(R.id.holding_line);
        holdingContainer = (LinearLayout) contentView.findViewById(R.id.holding_container);
        tabContainer = (LinearLayout) contentView.findViewById(R.id.tab_container);
        listContainer = (FrameLayout) contentView.findViewById(R.id.list_container);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.INVISIBLE);
                    //还原标签
                    switchTab((currentTab ^ SEARCH_MODE), "");
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Passing only the bit never equals currentTab, which keeps its tab bits (9,
                    // 10 or 11), so each edit sends a new search for the full text.
                    switchTab(SEARCH_MODE, s.toString());
                }
            }
        });


        refreshLayout = new CommonRefreshLayout(windowController.getActivity());
        refreshLayout.finishRefresh();
        listContainer.addView(refreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //加载下一页
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one merged into the adapter. Outside search
                // mode the page number is ignored and the tab's list is fetched again.
                loadData(searchEdit.getText().toString(), adapter.items.getCurrentPage() + 1);
            }
        };


        adapter = new SearchResultAdapter();
        adapter.itemSelectListener = new SearchResultAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(String product_type, String product_code, String product_name) {
                // The chosen row becomes the order's conversion target before the order is passed
                // on.
                transformOrder.target_type = product_type;
                transformOrder.target_name = product_name;
                transformOrder.target_code = product_code;
                transformOrder.hasCheck = true;
                TransformOrderManager.getInstance().transform(transformOrder, windowController);
            }
        };

        ListView listView = refreshLayout.addListView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // This placeholder is shown by the tab lists when a request returns no rows or a response
        // error; the search callback removes it instead.
        emptyView = WindowController.createDefaultView("还没有发现内容", R.drawable.image_empty_nomessage);



        hotContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchTab returns early for the tab already active, so tapping it does not
                // reload the list.
                switchTab(1, "");
            }
        });
        historyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(2, "");
            }
        });
        holdingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(3, "");
            }
        });
        searchLoader = new SearchLoader(new BaseSearchLoader.ResultCallback() {
            @Override
            public void onResult(PagedGroup<SearchItemRsp> result) {
                // Results are applied only while the search bit is set, so a search that finishes
                // after the box was cleared cannot overwrite a tab list.
                if ((currentTab & SEARCH_MODE) > 0) {
                    //搜索模式
                    refreshLayout.setPlaceholderView(null);
                    refreshLayout.finishLoadMore();
                    adapter.updateData(result);
                }
            }
        }, transformOrder.origin_code);
    }

    /**
     * A bit above the tab numbers 1 to 3, so a tab number and the search mode can share one int.
     */
    private static final int SEARCH_MODE = 8;

    final void switchTab(int fundType, String searchText) {
        if (currentTab == fundType) {
            //没变化
            return;
        }
        //切换到基金搜索模式
        if ((fundType & SEARCH_MODE) > 0) {
            // The tab bits are kept so that clearing the text can restore the same tab.
            currentTab = currentTab | SEARCH_MODE;
            //隐藏标签栏
            tabContainer.setVisibility(View.GONE);
        } else {
            currentTab = fundType;
            tabContainer.setVisibility(View.VISIBLE);
            //更新标签样式
            switch (fundType) {
                case 1:
                    hotTab.setTextAppearance(windowController.getActivity(), R.style.TabTextBold);
                    hotTab.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                    hotLine.setVisibility(View.VISIBLE);
                    historyTab.setTextAppearance(windowController.getActivity(), R.style.TabTextNormal);
                    historyTab.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    historyLine.setVisibility(View.INVISIBLE);
                    holdingTab.setTextAppearance(windowController.getActivity(), R.style.TabTextNormal);
                    holdingTab.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    holdingLine.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    hotTab.setTextAppearance(windowController.getActivity(), R.style.TabTextNormal);
                    hotTab.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    hotLine.setVisibility(View.INVISIBLE);
                    historyTab.setTextAppearance(windowController.getActivity(), R.style.TabTextBold);
                    historyTab.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                    historyLine.setVisibility(View.VISIBLE);
                    holdingTab.setTextAppearance(windowController.getActivity(), R.style.TabTextNormal);
                    holdingTab.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    holdingLine.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    hotTab.setTextAppearance(windowController.getActivity(), R.style.TabTextNormal);
                    hotTab.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    hotLine.setVisibility(View.INVISIBLE);
                    historyTab.setTextAppearance(windowController.getActivity(), R.style.TabTextNormal);
                    historyTab.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    historyLine.setVisibility(View.INVISIBLE);
                    holdingTab.setTextAppearance(windowController.getActivity(), R.style.TabTextBold);
                    holdingTab.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                    holdingLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Page -1 means a fresh load: a first-page search in search mode, or the tab's whole list
        // otherwise.
        loadData(searchText, -1);
    }

    /**
     * 按搜索模式或当前标签加载数据
     */
    final void loadData(String searchText, int pageNo) {
        if ((currentTab & SEARCH_MODE) > 0) {
            // Only pages after the first go through searchPage, which refuses text that differs
            // from the loader's current keyword.
            if (pageNo > 1) {
                //加载更多
                if (searchLoader != null) {
                    searchLoader.searchPage(searchText == null ? "" : searchText, pageNo);
                }
            } else {
                //搜索
                if (searchLoader != null) {
                    searchLoader.search(searchText == null ? "" : searchText);

                }
            }
        } else {
            //切换tab页面
            switch (currentTab) {
                case 1:
                    //热门
                    loadFundList("hot", 1);
                    break;
                case 2:
                    loadFavorites();
                    break;
                case 3:
                    loadFundList("hold",3);
                    break;
            }
        }
    }

    /**
     * Fetches the whole list of the given kind for the order's origin fund, with no page number.
     * tab is captured so each handler can skip a response once the user has moved to another tab
     * or into search, because currentTab then differs (for example, 9 is not 1).
     */
    private void loadFundList(String type, final int tab) {
        ApiSubscriber<PagedGroup<SearchItemRsp>> subscriber = new ApiSubscriber<PagedGroup<SearchItemRsp>>() {
            @Override
            public void onNext(PagedGroup<SearchItemRsp> group) {
                if (tab == currentTab) {
                    refreshLayout.finishLoadMore();
                    adapter.updateData(group);
                    if (group == null || group.size() == 0) {
                        refreshLayout.setPlaceholderView(emptyView);

                    } else {
                        refreshLayout.setPlaceholderView(null);
                    }
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                // A network error clears the list but leaves the placeholder as it was; a response
                // error below also shows the empty placeholder.
                super.onHttpError(error);
                if (tab == currentTab) {
                    refreshLayout.finishLoadMore();
                    adapter.updateData(null);
                }
            }

            @Override
            public void onRspError(int status, String msg) {
                super.onRspError(status, msg);
                if (tab == currentTab) {
                    refreshLayout.setPlaceholderView(emptyView);
                    refreshLayout.finishLoadMore();
                    adapter.updateData(null);
                }
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getFundApi().getConvertList(transformOrder.origin_code, type, subscriber);
    }

    /**
     * Loads the recently viewed funds whose codes are kept in app preferences and turns each into
     * a search row, so the same adapter can show them. The guard is currentTab == 2, so responses
     * that arrive in search mode (10) or on another tab are dropped.
     */
    private void loadFavorites() {
        ApiSubscriber<PagedGroup<FavFundNotLogin>> subscriber = new ApiSubscriber<PagedGroup<FavFundNotLogin>>() {
            @Override
            public void onNext(PagedGroup<FavFundNotLogin> object) {
                if (isHistoryTab()) {
                    //如果在历史页面
                    refreshLayout.setPlaceholderView(null);
                    if (object == null) {
                        adapter.updateData(null);
                    } else {
                        PagedGroup<SearchItemRsp> rspGroup = new PagedGroup<>();
                        // The paging fields are copied so that updateData's page comparison treats
                        // the converted group like any other page.
                        rspGroup.setCurrentPage(object.getCurrentPage());
                        rspGroup.setMaxPage(object.getMaxPage());
                        rspGroup.setTotalCount(object.getTotalCount());
                        for (int i = 0; i < object.size(); i++) {
                            FavFundNotLogin favItem = object.get(i);
                            SearchItemRsp rsp = new SearchItemRsp();
                            if (favItem.fund_derived != null) {
                                // An empty one-year growth value becomes NaN, which the adapter
                                // shows as "--". With no derived data, the yield keeps the default
                                // of a new SearchItemRsp.
                                rsp.yield = TextUtils.isEmpty(favItem.fund_derived.nav_grl1y) ? Double.NaN : Double.valueOf(favItem.fund_derived.nav_grl1y);
                            }
                            rsp.scode = favItem.fd_code;
                            rsp.sname = favItem.fd_name;
                            // Every history row is typed as a fund, so the adapter shows the
                            // one-year label and a tap passes "fund" as the product type.
                            rsp.stype = "fund";
                            rspGroup.add(rsp);
                        }
                        adapter.updateData(rspGroup);
                    }
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                if (isHistoryTab()) {
                    adapter.updateData(null);
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRspError(int status, String msg) {
                super.onRspError(status, msg);
                if (isHistoryTab()) {
                    refreshLayout.finishLoadMore();
                    adapter.updateData(null);
                }
            }
        };

        addSubscriber(subscriber);
        String history_codes = AppPrefs.getInstance().getHistoryFund();
        FundCore.getInstance().getFundApi().getBatchFundInfos(history_codes, subscriber);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        //设置标题
        return Titlebar.createConfig("选择转入基金");
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // currentTab starts at 1, so switchTab(1) would return early; the hot list is loaded
        // directly instead.
        loadData("", -1);
    }

    public final boolean isHistoryTab() {
        return currentTab == 2;
    }

    @Override
    public final int getPageId() {
        // Matches the pageId in the route annotation.
        return 125;
    }


}
