/*
 * Lists the history of a product's unit values or yields, in pages, for the product code and type
 * given in the route bundle. The type decides the title and the column headings. The presenter is
 * asked for page currentPage + 1 when the view is created and again on each pull-up load-more.
 * Both result callbacks hand their work to the visibility tracker, which onShow marks ready, and
 * they append a page only if its number is higher than the last one applied. Subscribers passed to
 * showFailure are kept and unsubscribed when the page is destroyed.
 */
package com.sollenex.fund.quoation.detail.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.pe.PeNavHistoryItem;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.utils.visibility.VisibilityTracker;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.plan.adapter.ValueHistoryAdapter;

import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;

@DJRouteNode(desc = "历史净值页",pageId = 60, path = "/nav/history")
public class ValueHistoryPage extends MVPPage implements NavHistoryContract.NavHistoryView
{
    /**
     * Product code and type read from "key_code" and "key_type"; both are required.
     */
    String code;
    String type;
    private ValueHistoryAdapter adapter;
    private CommonRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VisibilityTracker tracker;
    public ValueHistoryPage(WindowController controller,final Bundle bundle)
    {
        super(controller, bundle);
        code = bundle.getString("key_code");
        type = bundle.getString("key_type");
        tracker = new VisibilityTracker();
        // Without both code and type the page goes back, and the adapter is never created.
        if(TextUtils.isEmpty(code) || TextUtils.isEmpty(type))
        {
            controller.goBackDefault();
            return;
        }
        adapter = new ValueHistoryAdapter(type);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar()
    {
        // Money fund and fiscal types get the yield history title; every other type gets the unit
        // value history title.
        if(ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type))
        {
            return Titlebar.createConfig("历史收益");
        }
        return Titlebar.createConfig("历史净值");
    }

    @Override
    public View createView()
    {
        View view = ViewInflater.inflate(R.layout.page_value_history, null);
        refreshLayout = (CommonRefreshLayout) view.findViewById(R.id.can_refresh_layout);
        refreshLayout.finishRefresh();
        // The list lives inside the refresh layout, which supplies the load-more gesture.
        recyclerView = refreshLayout.addRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(windowController.getActivity(),
                LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Column headings depend on the type; if a type matched both checks, the second block's
        // headings would win.
        if(ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type))
        {
            ((TextView)view.findViewById(R.id.value_title)).setText("万份收益");
            ((TextView)view.findViewById(R.id.yeild_title)).setText("七日年化");
        }

        if(ProductBatch.isPfType(type)){
            ((TextView) view.findViewById(R.id.value_title)).setText("单位净值");
            ((TextView) view.findViewById(R.id.yeild_title)).setText("涨跌幅");
            view.findViewById(R.id.nav_sum_title).setVisibility(View.VISIBLE);
        }

        // Loads the next page when the list is pulled up
        refreshLayout.loadMoreListener = new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                ((NavHistoryContract.Presenter) presenter).loadNavHistory(type, code, currentPage +1);
            }
        };

        // The loading view is hidden again in either result callback.
        showDefaultLoading();

        ((NavHistoryContract.Presenter) presenter).loadNavHistory(type, code, currentPage +1);
        return view;
    }

    /**
     * Highest page number applied so far; starting at 0 makes the first request ask for page 1.
     */
    int currentPage = 0;

    @Override
    public void showNavHistory(final OptionalPage<NavHistoryItem> result)
    {
        // The list is not changed until the tracker, marked ready in onShow, runs this update.
        tracker.runWhenReady(new Runnable()
        {
            @Override
            public void run()
            {
                hideLoading();
                // A page at or below currentPage is dropped, so a repeated page 2 after page 2 has
                // been applied adds nothing; the load-more spinner is still stopped.
                if(result.currentPage> currentPage)
                {
                    currentPage = result.currentPage;
                    // orNull gives null when no items came back, and the empty check then skips
                    // the update.
                    List list = result.items.orNull();
                    if (list != null && list.size() > 0)
                    {
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                refreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    public void showPeNavHistory(final OptionalPage<PeNavHistoryItem> result)
    {
        tracker.runWhenReady(new Runnable()
        {
            @Override
            public void run()
            {
                hideLoading();
                // PE history goes through the same page check and is appended to the same adapter
                // list.
                if(result.currentPage> currentPage)
                {
                    currentPage = result.currentPage;
                    List list = result.items.orNull();
                    if (list != null && list.size() > 0)
                    {
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                refreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * Holds the subscribers handed over by showFailure until the page is destroyed.
     */
    private final CompositeSubscription
            subscriptions = new CompositeSubscription();
    @Override
    public void showFailure(Subscriber subscription)
    {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unsubscribing after super.onDestroy ends every subscription collected through
        // showFailure.
        subscriptions.unsubscribe();
    }

    @Override
    public void onShow()
    {
        super.onShow();
        tracker.markReady("first_visible");
    }


    @Override
    public BasePresenter createPresenter()
    {
        return new NavHistoryPresenter();
    }

    @Override
    public int getPageId() {
        // Matches the pageId in the route annotation.
        return 60;
    }

}
