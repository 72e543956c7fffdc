/*
 * A routed page that shows the weekly hot-sale ranking: it reads an optional "source" argument and
 * builds a WeeklySaleView that is passed that source. It adds a title bar with a search icon. On
 * first show it fetches the hot-sale list, parsing the "items" array into SaleData objects off the
 * main thread. It hands the result to the view on the main thread.
 */
package com.sollenex.fund.quoation.rank.weeklysale;

import android.os.Bundle;
import android.view.View;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.trade.SaleData;
import com.sollenex.fund.commonlib.api.DiscoveryApi;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.quoation.R;

import java.util.List;

import rx.schedulers.Schedulers;

@DJRouteNode(path = "/sales-rank", desc = "一周热销/销量排行页", pageId = 120)
public class WeeklySalePage extends FunctionPage {
    String source;
    WeeklySaleView saleView;

    public WeeklySalePage(WindowController windowController, Bundle args) {
        super(windowController, args);
        // With no arguments, source stays null and is passed to the view as null.
        if (args != null) {
            source = args.getString("source");
        }
        // The view is built once, in the constructor, so getContentView always returns the same
        // instance and the later data delivery reaches the displayed view.
        saleView = new WeeklySaleView(this.windowController.getActivity(), this.windowController, source);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig titlebarConfig = Titlebar.createConfig("一周热销");
        Titlebar.TitlebarItem searchItem =
                Titlebar.createIconItem(ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_search, windowController.getActivity()));
        searchItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page through the shared service registry, using this page's
                // window controller.
                ServiceRegistry.getInstance().getSearchService().openSearchPage(windowController);
            }
        };
        titlebarConfig.rightItems.add(searchItem);
        return titlebarConfig;
    }

    @Override
    public int getPageId() {
        // Matches the pageId declared in the route annotation.
        return 120;
    }

    @Override
    public View getContentView() {
        return saleView;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // 请求数据
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
				// The cast matches the List<SaleData> type given to the ObjectParser below.
				List<SaleData> saleData = (List<SaleData>) o;
				saleView.setSaleData(saleData);
            }
        };
        // The subscriber is handed to the page through addSubscriber before the request is
        // subscribed.
        addSubscriber(subscriber);
        DiscoveryApi discoveryApi = FundCore.getInstance().getDiscoveryApi();
        // GET with null parameters. The parser extracts "items" as List<SaleData>. Work and
        // unsubscription run on the io scheduler and results arrive on the Android main thread, so
        // setSaleData touches views on the UI thread.
        discoveryApi.client.get("/search/sale_hot", null,
                new ObjectParser("items", new com.google.gson.reflect.TypeToken<java.util.List<SaleData>>() {
                }.getType()))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
