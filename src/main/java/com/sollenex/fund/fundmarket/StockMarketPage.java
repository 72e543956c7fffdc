/*
 * Shows two grids of index quotes, a main list and a sector list, and refreshes them while the
 * page is visible. The constructor inflates and binds the layout, then loads each list once with
 * error toasts on. Each load replaces its ApiSubscriber field, and that subscriber's onNext passes
 * the list to renderItems, which rebuilds the matching container as rows of three cells. onShow
 * starts a 2000 ms loop on refreshHandler that reloads both lists without toasts, and onHide and
 * onDestroy stop it.
 */
package com.sollenex.fund.fundmarket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.model.StockMarketItemRsp;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;

import java.util.List;

public class StockMarketPage extends FunctionPage
{
    /**
     * Bound by ButterKnife in the constructor; renderItems fills it with the list requested under
     * key "zyzs".
     */
    @BindView(R.id.main_container)
    LinearLayout mMainContainer;
    /**
     * Bound the same way; holds the grid for the list requested under key "hyzs".
     */
    @BindView(R.id.sector_container)
    LinearLayout mSectorContainer;
    /**
     * Root view inflated once in the constructor with no parent; getView returns it, and both
     * containers live inside it.
     */
    View contentView;
    /**
     * Message 1 re-posts itself after each refresh, so only one pending message 1 may exist;
     * onShow, onHide and onDestroy each remove it first.
     */
    Handler refreshHandler = new Handler() 
    {
        @Override
        public final void handleMessage(Message message)
        {
            switch (message.what) {
                case 1:
                	Logger2.log("REFRESH");
                	// Polling passes false, so a failed periodic refresh shows no toast and the
                	// last rendered grid stays on screen.
                	loadMainMarket(false);
                	loadSectorMarket(false);
                    // The next tick is posted as soon as both requests are issued, not when they
                    // answer, so a request still open after 2000 ms is unsubscribed by the next
                    // load.
                    sendEmptyMessageDelayed(1, 2000L);
                    break;
            }
        }
    };
    ApiSubscriber<List<StockMarketItemRsp>> mainMarketRequest;
    ApiSubscriber<List<StockMarketItemRsp>> sectorMarketRequest;

    public StockMarketPage(WindowController windowController, Bundle bundle)
    {
        super(windowController, bundle);
        contentView = ViewInflater.inflate(R.layout.page_stock_market, null);
        ButterKnife.bind(this, contentView);
        // The first loads pass true, so network and response errors are toasted when the page is
        // built.
        loadMainMarket(true);
        loadSectorMarket(true);
    }

    /**
     * Clears the container and rebuilds it as horizontal rows of three market_cell views. Each row
     * is added to the container and followed by a divider view, except the last row.
     */
    final void renderItems(final LinearLayout container, List<StockMarketItemRsp> items)
    {
    	container.removeAllViews();
        int size;
        if (items == null)
          size = 0;
        else
          size = items.size();
        // Row count is size divided by three, rounded up. For 7 items, 7 / 3 = 2, plus 1 for the
        // remainder, gives 3 rows; the last row holds item 6 and two placeholders. A null or empty
        // list gives 0 rows and leaves the container empty.
        int lines = size / 3;
        if (size % 3 > 0)
        	lines += 1;
        Logger2.log("lines : "+lines);
        for(int i=0;i<lines;i++)
        {
        	LinearLayout ll = new LinearLayout(windowController.getActivity());
        	ll.setOrientation(LinearLayout.HORIZONTAL);
        	container.addView(ll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        	if(i!=lines-1)
        	{
        		View line = new View(windowController.getActivity());
        		line.setBackgroundColor(ResourceHelper.getColor(R.color.colorLine));
        		// The divider spans the row width at divider_line_height and is inset on the left
        		// by divider_space.
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.divider_line_height));
        		params.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.divider_space);
        		line.setLayoutParams(params);
        		container.addView(line);
        	}
        	for(int j=0;j<3;j++)
        	{
        		// Slots past the end still get an inflated cell, set INVISIBLE rather than GONE,
        		// so each keeps its layout space in the short last row.
        		if(i*3+j>=size)
        		{
        			final View cell = ViewInflater.inflate(R.layout.market_cell, ll, false);
        			cell.setVisibility(View.INVISIBLE);
        			ll.addView(cell);
        		}
        		else
        		{
        			// Value, change amount and change percent are all colored from item.chg;
        			// item.percentage only supplies the percent text.
        			final StockMarketItemRsp item = items.get(i*3+j);
        	        final View cell = ViewInflater.inflate(R.layout.market_cell, ll, false);
        	        ((TextView) cell.findViewById(R.id.name)).setText(item.name);
        	        ((TextView) cell.findViewById(R.id.value)).setText(FundStringUtil.formatNumber(item.current));
        	        ((TextView) cell.findViewById(R.id.value)).setTextColor(ColorUtil.colorForChangeText(item.chg));
        	        ((TextView) cell.findViewById(R.id.change_value)).setText(FundStringUtil.formatChangeAmount(item.chg));
        	        ((TextView) cell.findViewById(R.id.change_value)).setTextColor(ColorUtil.colorForChangeText(item.chg));
        	        ((TextView) cell.findViewById(R.id.change_percent)).setTextColor(ColorUtil.colorForChangeText(item.chg));
        	        ((TextView) cell.findViewById(R.id.change_percent)).setText(FundStringUtil.formatChangePercentText(item.percentage));
        	        // The listener captures this item, so each cell opens its own item.url through
        	        // UrlRouter with a null bundle.
        	        cell.setOnClickListener(new View.OnClickListener()
        	        {
        	          @Override
        	          public final void onClick(View view)
        	          {
        	            UrlRouter.getInstance().openUrlWithBundle(windowController, item.url, null);
        	          }
        	        });
        	        ll.addView(cell);
        		}
        	}
        }
    }

    /**
     * Fetches the list for key "zyzs" into the main container; an unfinished request still in
     * flight is first unsubscribed so that two loads never both stay live.
     */
    final void loadMainMarket(final boolean showErrorToast)
    {
        if ((mainMarketRequest != null) && (!mainMarketRequest.isUnsubscribed()))
          mainMarketRequest.unsubscribe();
        mainMarketRequest = new ApiSubscriber<List<StockMarketItemRsp>>()
        {
        	@Override
			public final void onNext(List<StockMarketItemRsp> rsp)
            {
              renderItems(mMainContainer, rsp);
            }

          	@Override
			public final void onHttpError(VolleyError error)
            {
              // Only loads started with true toast here; otherwise the failure has no visible
              // effect.
              if (showErrorToast)
                Toast.makeText(windowController.getActivity(), R.string.login_net_error, Toast.LENGTH_SHORT).show();
            }

          	@Override
			public final void onRspError(int code, String message)
            {
              // The base handler runs first; the toast then shows the server's message text.
              super.onRspError(code, message);
              if (showErrorToast)
                Toast.makeText(windowController.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        };
        FundCore.getInstance().getStoreApi().getIndexQuotes("zyzs", mainMarketRequest);
    }

    /**
     * Same flow as loadMainMarket, but for key "hyzs" and the sector container. The separate
     * request field means a main load and a sector load never cancel each other.
     */
    final void loadSectorMarket(final boolean showErrorToast)
    {
        if ((sectorMarketRequest != null) && (!sectorMarketRequest.isUnsubscribed()))
          sectorMarketRequest.unsubscribe();
        sectorMarketRequest = new ApiSubscriber<List<StockMarketItemRsp>>()
        {
        	@Override
			public final void onNext(List<StockMarketItemRsp> rsp)
            {
              renderItems(mSectorContainer, rsp);
            }

          	@Override
			public final void onHttpError(VolleyError error)
            {
              if (showErrorToast)
                Toast.makeText(windowController.getActivity(), R.string.login_net_error, Toast.LENGTH_SHORT).show();
            }

          	@Override
			public final void onRspError(int code, String message)
            {
              super.onRspError(code, message);
              if (showErrorToast)
                Toast.makeText(windowController.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        };
        FundCore.getInstance().getStoreApi().getIndexQuotes("hyzs", sectorMarketRequest);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar()
    {
        return Titlebar.createConfig("行情中心");
    }

    @Override
    public final void onShow()
    {
        super.onShow();
        // The first poll runs 2000 ms after the page appears, not at once; until then the grids
        // show the last loaded data.
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessageDelayed(1, 2000L);
    }

    @Override
    public final void onHide()
    {
        super.onHide();
        // Stops polling while the page is not in front; onShow starts it again after 2000 ms.
        refreshHandler.removeMessages(1);
    }

    @Override
    public final void onDestroy()
    {
        // Pending refreshes are cancelled before the base teardown, so none fires on a destroyed
        // page.
        refreshHandler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public final View getView()
    {
        return contentView;
    }

    @Override
    public final int getPageId()
    {
        return 116;
    }
}
