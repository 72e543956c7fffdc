/*
 * Shows one booked plan passed in the opening bundle: a header with its status, invest id,
 * account, amount and next deduction date, and below it a paged list of that plan's deduction
 * records. The constructor fills the header once from the item and wires the list. onFirstShow
 * then loads page 1, and the refresh layout's load-more callback asks for the page after the
 * adapter's current one. Loaded pages merge into the adapter's shared PagedGroup, which shows an
 * empty-state row once a load has answered with nothing. Cancelling goes through a confirm dialog
 * to another page and sets needReload, so onResume re-fetches the booking and leaves the page when
 * it reports the halt status.
 */
package com.sollenex.fund.account.tradeorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.AIPItemRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered under page id 130, the same value getPageId returns.
 */
@DJRouteNode(pageId = 130, path = "/licai/detail", desc = "理财记录详情")
public class LicaiItemDetailPage extends FunctionPage {
  /**
   * Compared case-insensitively with the status re-fetched in onResume; a match disables both
   * actions and closes the page.
   */
  private final String haltStatus = "halt";
  /**
   * Only an item whose status equals this value exactly keeps the cancel and change actions active
   * and shows the to-pay badge.
   */
  private final String newStatus = "new";

  /**
   * Owns the loaded records and the page counter that loadPage and the load-more callback read and
   * update.
   */
  LicaiItemDetailPage.InvestItemAdapter adapter;
  View footerView;
  LinearLayout titleLayout;
  TextView planNameText;
  TextView nextTimeText;
  TextView payTimeText;
  TextView amountText;
  TextView accountText;
  TextView codeText;
  TextView statusText;
  View headerView;
  CommonRefreshLayout refreshLayout;
  TextView changeButton;
  TextView cancelButton;
  FrameLayout listContainer;
  /**
   * The booking this page describes. It must be present under key_data in the bundle, since the
   * constructor reads its fields right away and would fail on null.
   */
  LicaiBookRsp.Item item;
  View contentView;

  /**
   * Builds the whole view tree and fills the header from item once; nothing here touches the
   * network, because the first page is requested later in onFirstShow.
   */
  public LicaiItemDetailPage(WindowController windowController, Bundle bundle) {
    super(windowController, bundle);
    this.item = bundle.getParcelable("key_data");
    this.contentView = ViewInflater.inflate(R.layout.licai_item_detail_layout, null);
    this.listContainer = (FrameLayout) this.contentView.findViewById(R.id.list_view_container);
    this.cancelButton = (TextView) this.contentView.findViewById(R.id.tv_cancel_licai);
    this.changeButton = (TextView) this.contentView.findViewById(R.id.tv_change_licai);
    // Both action buttons share one listener that tells them apart by view id.
    this.cancelButton.setOnClickListener(this.actionClickListener);
    this.changeButton.setOnClickListener(this.actionClickListener);
    this.refreshLayout = new CommonRefreshLayout(this.windowController.getActivity());
    this.listContainer.addView(this.refreshLayout);
    this.refreshLayout.setVerticalScrollBarEnabled(false);
    this.headerView = ViewInflater.inflate(R.layout.licai_item_detail_header, null);
    this.statusText = (TextView) this.headerView.findViewById(R.id.tv_status);
    this.codeText = (TextView) this.headerView.findViewById(R.id.tv_code);
    this.accountText = (TextView) this.headerView.findViewById(R.id.tv_acount_name);
    this.amountText = (TextView) this.headerView.findViewById(R.id.tv_amount);
    this.payTimeText = (TextView) this.headerView.findViewById(R.id.tv_pay_time);
    this.nextTimeText = (TextView) this.headerView.findViewById(R.id.licai_next_time);
    this.planNameText = (TextView) this.headerView.findViewById(R.id.name);
    this.titleLayout = (LinearLayout) this.headerView.findViewById(R.id.title);
    this.titleLayout.setOnClickListener(this.detailClickListener);
    this.footerView = ViewInflater.inflate(R.layout.licai_item_detail_footer, null);
    // Setting a click listener makes a view clickable, so clearing clickable here must stay after
    // the listener calls above. A null, empty or any status other than new greys out both actions
    // and hides the badge.
    if (FormatUtils.isEmpty(this.item.status) || !this.item.status.equals(this.newStatus)) {
      this.cancelButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
      this.changeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
      this.cancelButton.setClickable(false);
      this.changeButton.setClickable(false);
      this.statusText.setVisibility(View.GONE);
    } else {
      this.statusText.setVisibility(View.VISIBLE);
      this.statusText.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.rect_licai_state_red_bg));
      this.statusText.setText(ResourceHelper.getString(R.string.tip_to_pay));
    }
    if (!TextUtils.isEmpty(this.item.plan_name)) {
      this.planNameText.setText(this.item.plan_name);
    }
    // A zero or negative amount is shown as a dash instead of a formatted figure with the yuan
    // suffix.
    if (this.item.amount > 0f) {
      this.amountText.setText(FormatUtils.formatTwoDecimals(this.item.amount) + "元");
    } else {
      this.amountText.setText("--");
    }
    // Cash-channel bookings show a fixed label. Otherwise the bank name is followed by the last
    // four characters of the card number, e.g. a card ending 6789 at bank X shows X(6789). A
    // missing card number puts a default text in the brackets, and a missing bank name leaves the
    // field empty.
    if (PayChannel.isCashChannel(this.item.channel_view)) {
      this.accountText.setText(R.string.xianjinbao);
    } else {
      String str = ResourceHelper.getString(R.string.aip_bank_last_number_default);

      if (!TextUtils.isEmpty(this.item.bankcard_no)) {
        str = this.item.bankcard_no.subSequence(this.item.bankcard_no.length() - 4, this.item.bankcard_no.length()).toString();
      }
      if (TextUtils.isEmpty(this.item.bank_name)) {
        this.accountText.setText("");
      } else {
        this.accountText.setText(this.item.bank_name + "(" + str + ")");
      }
    }
    // The same millisecond timestamp fills both the header time and the labelled deduction date;
    // zero or less shows dashes in both.
    if (this.item.next_execute_date_ts > 0L) {
      this.payTimeText.setText(DateUtils.formatDate(new Date(this.item.next_execute_date_ts), DateUtils.patternDate));
      this.nextTimeText.setText("扣款日期：" + DateUtils.formatDate(new Date(this.item.next_execute_date_ts), DateUtils.patternDate));
    } else {
      this.nextTimeText.setText("扣款日期：--");
      this.payTimeText.setText("--");
    }
    if (!FormatUtils.isEmpty(this.item.invest_id)) {
      this.codeText.setText(this.item.invest_id);
    } else {
      this.codeText.setText("--");
    }
    // Header and footer are list rows, so the booking details scroll together with the records.
    ListView listView = this.refreshLayout.addListView();
    this.adapter = new LicaiItemDetailPage.InvestItemAdapter(this.windowController);
    listView.setAdapter(this.adapter);
    listView.addHeaderView(this.headerView);
    listView.addFooterView(this.footerView);
    listView.setDividerHeight(0);
    // Load-more asks for the page after the last one merged. The adapter's counter only advances
    // in loadPage's onNext, so a failed load asks for the same page again next time.
    this.refreshLayout.loadMoreListener = new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadPage(adapter.items.getCurrentPage() + 1);
      }
    };
  }

  private View.OnClickListener actionClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      final int id = v.getId();
      // Cancelling needs confirmation. Only the positive button opens the cancel page, and it sets
      // needReload so onResume checks the booking's state when the user comes back.
      if (id == R.id.tv_cancel_licai) {
        EventTracker.getInstance().track(new DJEvent(10601, 3));
        Logger2.log("取消预约");
        AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage(ResourceHelper.getString(R.string.licai_cancel_msg)).setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Bundle bundle = new Bundle();
            // Page 131 receives the same item under key_data.
            bundle.putParcelable("key_data", item);
            UrlRouter.getInstance().openPageId(windowController, 131, bundle);
            needReload = true;
          }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

      } else if (id == R.id.tv_change_licai) {
        Logger2.log("修改预约");
        EventTracker.getInstance().track(new DJEvent(10601, 2));
        Bundle bundle = new Bundle();
        // The change page receives the item under key_order, not key_data.
        bundle.putParcelable("key_order", item);
        UrlRouter.getInstance().openPageId(windowController, 70, bundle);
      }

    }
  };
  /**
   * Set only by the cancel confirmation; while true, each onResume re-fetches the booking.
   */
  boolean needReload = false;
  private View.OnClickListener detailClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Tapping the header title opens the product page for the item's plan code, with an empty
      // second argument.
      FundRouter.routeProduct(windowController, item.plan_code, "");
    }
  };

  /**
   * 加载页面
   *
   * @param page 页码
   */
  private void loadPage(final int page) {
    // Merges each answer into adapter.items, then tells the refresh layout whether more pages may
    // follow.
    ApiSubscriber<PagedGroup<AIPItemRsp>> subscriber = new ApiSubscriber<PagedGroup<AIPItemRsp>>() {
      @Override
      public void onNext(PagedGroup<AIPItemRsp> aipItemRspPagedGroup) {
        // Marks that a load has answered, which lets the adapter show either rows or the
        // empty-state row.
        adapter.loaded = true;
        // A null answer empties the list, which then shows the empty-state row.
        if (aipItemRspPagedGroup == null) {
          adapter.items.clear();
        } else {
          // A page newer than the counter is appended and becomes the counter; an older or
          // repeated page other than 1 changes nothing. Page 1 always replaces the list, so with
          // the counter at 2 a fresh page-1 answer clears both pages and keeps only its own
          // records.
          if (aipItemRspPagedGroup.getCurrentPage() > adapter.items.getCurrentPage()) {
            adapter.items.addAll(aipItemRspPagedGroup);
            adapter.items.setCurrentPage(aipItemRspPagedGroup.getCurrentPage());
          }
          if (aipItemRspPagedGroup.getCurrentPage() == 1) {
            adapter.items.clear();
            adapter.items.addAll(aipItemRspPagedGroup);
            adapter.items.setCurrentPage(aipItemRspPagedGroup.getCurrentPage());
          }
        }
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        // Fewer than 20 records marks the last page: 12 records stop further loading, while 20
        // records end the spinner and allow the next page. An empty first page also stops loading,
        // while an empty later page only ends the spinner.
        if (aipItemRspPagedGroup == null || aipItemRspPagedGroup.size() <= 0) {
          if (page == 1) {
            refreshLayout.showNoMoreData();
          } else {
            refreshLayout.finishLoadMore();
          }
        } else if (aipItemRspPagedGroup.size() < 20) {
          refreshLayout.showNoMoreData();
        } else {
          refreshLayout.finishLoadMore();
        }
      }

      @Override
      public void onHttpError(VolleyError err) {
        // Errors only end the load-more spinner and leave the counter unchanged, so the next pull
        // asks for the same page.
        refreshLayout.finishLoadMore();
      }

      @Override
      public void onRspError(int errCode, String errMsg) {
        super.onRspError(errCode, errMsg);
        refreshLayout.finishLoadMore();
      }
    };
    this.addSubscriber(subscriber);
    // Records are fetched by the booking's invest id and the requested page number.
    FundCore.getInstance().getPlanApi().getAutoInvestRecords(this.item.invest_id, page, (rx.Subscriber) subscriber);
  }

  /**
   * Holds the records and a loaded flag: before any answer it shows no rows, and after an empty
   * answer it shows exactly one empty-state row.
   */
  public static final class InvestItemAdapter extends BaseAdapter {
    PagedGroup<AIPItemRsp> items = new PagedGroup<>();
    WindowController controller;
    boolean loaded = false;

    public InvestItemAdapter(WindowController windowController) {
      this.controller = windowController;
    }

    @Override
    public int getCount() {
      // Before the first answer the list has no rows. Afterwards an empty result still counts one
      // row so getView can draw the placeholder, e.g. 0 records give 1 row and 7 records give 7.
      if (!this.loaded) {
        return 0;
      }
      return this.items.size() == 0 ? 1 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
      return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view;
      // The placeholder is built fresh on each call, ignoring convertView, with a 90dp image and a
      // 190dp row height.
      if (this.loaded && this.items.size() == 0) {
        view = WindowController.createDefaultView("暂无扣款记录", R.drawable.image_empty_nomessage);
        view.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        view.setPadding(0, 0, 0, 0);
        View v = view.findViewById(R.id.top_image);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
        layoutParams.height = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
        v.setLayoutParams(layoutParams);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_190dp));
        view.setLayoutParams(params);
        return view;
      } else {
        // Record rows reuse the recycled view when the list passes one in.
        if (convertView == null) {
          convertView = ViewInflater.inflate(R.layout.aip_item_detail_item, parent, false);
        }
        final AIPItemRsp rsp = this.items.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(rsp.invest_date);
        ((TextView) convertView.findViewById(R.id.count)).setText(FormatUtils.formatTwoDecimals(rsp.invest_amount) + "元");
        // "failed" shows its status text in orange. Every other status, "complete" included, uses
        // the default colour, so a recycled row never keeps its earlier text and colour.
        if ("failed".equalsIgnoreCase(rsp.status)) {
          ((TextView) convertView.findViewById(R.id.status)).setText(rsp.status_desc);
          ((TextView) convertView.findViewById(R.id.status)).setTextColor(ResourceHelper.getColor(R.color.orange));
        } else {
          ((TextView) convertView.findViewById(R.id.status)).setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
          ((TextView) convertView.findViewById(R.id.status)).setText(rsp.status_desc);
        }
        // The listener is replaced on every bind so it captures this row's record.
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventTracker.getInstance().track(new DJEvent(11503, 2));
            // Plan-type records open a native page by order id. Fund and cash-type records open a
            // bundled web page with the order type and id in the query. Any other type does
            // nothing, and in all three handled cases an empty order id shows a toast instead.
            if (ProductBatch.isPlanType(rsp.invest_type)) {
              if (TextUtils.isEmpty(rsp.order_id)) {
                Toast.makeText(controller.getActivity(), "没有查到扣款记录", Toast.LENGTH_LONG).show();
                return;
              }
              Bundle bundle = new Bundle();
              bundle.putString("id", rsp.order_id);
              UrlRouter.getInstance().openPageId(controller, 118, bundle);
            } else if (ProductBatch.isFundType(rsp.invest_type)) {
              if (TextUtils.isEmpty(rsp.order_id)) {
                Toast.makeText(controller.getActivity(), "没有查到扣款记录", Toast.LENGTH_LONG).show();
                return;
              }
              UrlRouter.getInstance().openWebUrl(controller, "file:///android_asset/djmodule/trade-details/index.html?ordertype=" + rsp.invest_type + "&orderid=" + rsp.order_id);

            } else if (ProductBatch.isXjbType(rsp.invest_type)) {
              if (TextUtils.isEmpty(rsp.order_id)) {
                Toast.makeText(controller.getActivity(), "没有查到扣款记录", Toast.LENGTH_LONG).show();
                return;
              }
              UrlRouter.getInstance().openWebUrl(controller, "file:///android_asset/djmodule/trade-details/index.html?ordertype=" + rsp.invest_type + "&orderid=" + rsp.order_id);
            }

          }
        });
        // Rows are recycled, so the divider is set both ways: hidden only under the last record
        // and shown on every other row.
        if (position == this.items.size() - 1) {
          convertView.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
          convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
        return convertView;
      }
    }
  }

  @Override
  public int getPageId() {
    return 130;
  }

  @Override
  public Titlebar.TitlebarConfig createTitlebar() {
    return Titlebar.createConfig("理财预约详情");
  }

  @Override
  public View getContentView() {
    return this.contentView;
  }

  @Override
  public void onFirstShow() {
    super.onFirstShow();
    // The first page is requested only when the page is first shown.
    this.loadPage(1);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume while needReload is true, showing a loading state until the re-fetched
    // booking or an error arrives.
    if (this.needReload) {
      this.showDefaultLoading();
      ApiSubscriber<LicaiBookRsp.Item> subscriber = new ApiSubscriber<LicaiBookRsp.Item>() {
        @Override
        public void onNext(LicaiBookRsp.Item item) {
          dismissLoading();
          Logger2.log("取消理财", "详情成功 status:" + item.status);
          // Only a halt status greys out both actions, hides the badge and leaves the page; any
          // other status only dismisses the loading.
          if (haltStatus.equalsIgnoreCase(item.status)) {
            cancelButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            changeButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
            cancelButton.setClickable(false);
            changeButton.setClickable(false);
            statusText.setVisibility(View.GONE);
            windowController.goBackDefault();
          }
        }

        @Override
        public void onHttpError(VolleyError err) {
          // Both error paths call the base handler before hiding the loading state, and the page
          // stays open with its current header.
          super.onHttpError(err);
          dismissLoading();
        }

        @Override
        public void onRspError(int errCode, String errMsg) {
          super.onRspError(errCode, errMsg);
          dismissLoading();
        }
      };
      this.addSubscriber(subscriber);
      TradeApi tradeApi = FundCore.getInstance().getTradeApi();
      String investId = this.item.invest_id;
      // The request reads /trade/reserve with the invest id as its single parameter and parses one
      // item. It runs the network work on the io scheduler and delivers results on the main
      // thread, where the views are changed.
      BasicNameValuePair[] params = {new BasicNameValuePair("invest_id", investId)};
      // 重新拉取预约详情，确认是否已取消
      tradeApi.apiClient.get("/trade/reserve", params, new ObjectParser(LicaiBookRsp.Item.class))
              .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
  }
}
