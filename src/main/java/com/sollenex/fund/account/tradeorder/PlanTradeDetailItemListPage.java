/*
 * Shows the fund items of one plan trade order as a paged list that loads more rows as the user
 * scrolls. The constructor builds a refresh layout with a ListView bound to
 * PlanTradeDetailAdapter. onShow and each load-more call go through loadPage, which fetches one
 * page on the io scheduler. Results are delivered on the main thread, where the adapter merges
 * them into its PagedGroup. The adapter's current page number is the only page cursor, so loadPage
 * must only be called with 1 or with that number plus one.
 */
package com.sollenex.fund.account.tradeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.AIPPlanItemRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(desc = "组合交易记录-单笔交易基金列表", path = "/plan/tradedetail/list", pageId = 118)
public class PlanTradeDetailItemListPage extends FunctionPage {
  PlanTradeDetailAdapter adapter;
  CommonRefreshLayout refreshLayout;

  /**
   * Read from the "id" bundle extra and substituted into the request path; the bundle must not be
   * null here, since it is dereferenced without a check.
   */
  String orderId;

  public PlanTradeDetailItemListPage(WindowController controller, Bundle bundle) {
    super(controller, bundle);

    orderId = bundle.getString("id");

    refreshLayout = new CommonRefreshLayout(windowController.getActivity());
    refreshLayout.finishRefresh();
    refreshLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
    adapter = new PlanTradeDetailAdapter();
    ListView listView = refreshLayout.addListView();
    listView.setAdapter(adapter);
    listView.setDividerHeight(0);
    // The next page number comes from adapter.items, so only pages the adapter actually merged
    // advance the cursor; a failed load leaves it unchanged and the next scroll retries the same
    // page.
    refreshLayout.loadMoreListener = new OnLoadMoreListener() {
      @Override
      public final void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        loadPage(adapter.items.getCurrentPage() + 1);
      }
    };
  }

  /**
   * Becomes true on the first non-null empty response and is never reset in this class, so the
   * toast appears on the responses after that one, not on the empty response itself.
   */
  boolean noMoreData;

  final void loadPage(final int pageIndex) {
    ApiSubscriber<PagedGroup<AIPPlanItemRsp>> ApiSubscriber = new ApiSubscriber<PagedGroup<AIPPlanItemRsp>>() {
      @Override
      public final void onNext(PagedGroup<AIPPlanItemRsp> plans) {
        // The empty placeholder is considered only for the first page; an empty later page just
        // ends paging.
        if (pageIndex == 1) {
          if (plans == null || plans.size() == 0) {
            refreshLayout.setPlaceholderView(
                WindowController.createDefaultView("没有内容", R.drawable.image_empty_nomessage));
          }
        }
        if (noMoreData) {
          Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.no_more_msg), Toast.LENGTH_SHORT).show();
        }
        // A null result does not set the flag; only a non-null page with zero items does.
        if (plans != null && plans.size() == 0) {
          noMoreData = true;
        }
        // The load-more indicator is stopped on success and on both error callbacks, so a failed
        // request does not leave it spinning.
        refreshLayout.finishLoadMore();
        adapter.notifyDataSetChanged(plans);
        adapter.notifyDataSetChanged();
      }

      @Override
      public final void onHttpError(VolleyError error) {
        super.onHttpError(error);
        refreshLayout.finishLoadMore();
      }

      @Override
      public final void onRspError(int code, String msg) {
        super.onRspError(code, msg);
        refreshLayout.finishLoadMore();
      }
    };
    addSubscriber(ApiSubscriber);
    PlanApi planApi = FundCore.getInstance().getPlanApi();
    // Fixed page size of 20, with page numbers starting at 1 as used by onShow.
    BasicNameValuePair[] params = {new BasicNameValuePair("page", String.valueOf(pageIndex)),
        new BasicNameValuePair("size", "20")};
    // GET /plan/order/p/<orderId>; the parser reads the "items" array into a PagedGroup of
    // AIPPlanItemRsp, and results are observed on the main thread because the callbacks touch
    // views.
    planApi.client.get(String.format("/plan/order/p/%1$s", this.orderId), params,
            new PagedGroupParser("items", new com.google.gson.reflect.TypeToken<java.util.List<AIPPlanItemRsp>>() {}.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(ApiSubscriber);
  }

  @Override
  public final void onShow() {
    super.onShow();
    // Every show reloads page 1, which the adapter treats as a full replacement rather than an
    // append.
    loadPage(1);
  }

  @Override
  public final Titlebar.TitlebarConfig createTitlebar() {
    return Titlebar.createConfig("交易记录");
  }

  @Override
  public final View getContentView() {
    return refreshLayout;
  }

  @Override
  public final int getPageId() {
    return 118;
  }

  /**
   * Holds every merged row in one PagedGroup whose current page records the last page accepted.
   */
  final class PlanTradeDetailAdapter extends BaseAdapter {
    PagedGroup<AIPPlanItemRsp> items = new PagedGroup<>();

    /**
     * Null clears all rows; a higher page is appended; page 1 always replaces. For example, with
     * pages up to 2 held, page 3 is appended and the cursor becomes 3, while a repeated page 2 is
     * ignored, so duplicates are not added.
     */
    final void notifyDataSetChanged(
        PagedGroup<AIPPlanItemRsp> plans) {

      if (plans == null) {
        items.clear();
      } else {
        if (plans.getCurrentPage() > items.getCurrentPage()) {
          items.addAll(plans);
          items.setCurrentPage(plans.getCurrentPage());
        }
        // Runs after the append check, so if page 1 also counted as higher, the rows just appended
        // are cleared and re-added, leaving a plain replacement.
        if (plans.getCurrentPage() == 1) {
          items.clear();
          items.addAll(plans);
          items.setCurrentPage(plans.getCurrentPage());
        }
      }

      notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
      return items.size();
    }

    @Override
    public final Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
      return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = ViewInflater.inflate(R.layout.holding_fund_transaction_item, parent, false);
      }
      // The listener is set again on every bind so that a recycled row opens the item at its
      // current position, not the one it was first created for.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          AIPPlanItemRsp rsp = items.get(position);
          // Rows without an order id cannot open details and only show a toast.
          if (TextUtils.isEmpty(rsp.order_id)) {
            Toast.makeText(windowController.getActivity(), "没有查到扣款记录", Toast.LENGTH_LONG).show();
            return;
          }
          // Opens the bundled trade-details web page, passing the item's ttype and order_id as
          // query parameters.
          UrlRouter.getInstance().openWebUrl(windowController,
              "file:///android_asset/djmodule/trade-details/index.html?ordertype=" + rsp.ttype + "&orderid=" + rsp.order_id);
        }
      });
      // Any exception while binding is logged and the row is still returned, possibly only partly
      // filled.
      try {
        AIPPlanItemRsp item = (AIPPlanItemRsp) getItem(position);
        ((TextView) convertView.findViewById(R.id.action)).setText(
            item.action_desc + String.format("(%1$s)", item.fd_name));
        ((TextView) convertView.findViewById(R.id.money)).setText(FundStringUtil.formatTwoDecimal(item.amount) + "元");
        ((TextView) convertView.findViewById(R.id.status))
            .setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        ((TextView) convertView.findViewById(R.id.status)).setText(item.status_desc);
        ((TextView) convertView.findViewById(R.id.time)).setText(
            DateUtils.formatDate(new Date(item.created_at), DateUtils.patternDateTimeSeconds));
      } catch (Exception e) {
        Logger2.error(e);
      }
      return convertView;
    }
  }
}
