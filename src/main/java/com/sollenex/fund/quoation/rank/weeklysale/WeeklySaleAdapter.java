/*
 * Shows a list of sale items with a name, a code, a coupon mark and a horizontally scrolled row of
 * twelve value cells per item. updateData copies the caller's list and, when an order is given,
 * sorts the copy by one numeric column. It then stores the scroll offset and the column and
 * refreshes the list. Binding fills each row's cells in the same order as the sort column numbers
 * and scrolls every row to the shared offset so the columns line up. Tapping a row records an
 * event and opens the detail page for that item's code, passing the source.
 */
package com.sollenex.fund.quoation.rank.weeklysale;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.SaleData;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WeeklySaleAdapter extends RecyclerView.Adapter {
  /**
   * The adapter's own list: updateData copies entries into it with addAll, so sorting never
   * reorders the caller's list.
   */
  List<SaleData> saleList = new ArrayList<>();
  WindowController windowController;
  int sortColumn = 0; // 排序列，1为单位净值，其余为对应区间涨跌幅
  String source;
  /**
   * textPaint is shared by every bind and handed to ViewUtils.fitTextSize for measuring names;
   * maxTextWidth uses -1 to mean not yet computed.
   */
  Paint textPaint = new Paint();
  float maxTextWidth = -1;
  /**
   * Horizontal offset that every bound row's value container is scrolled to, so all rows show the
   * same columns.
   */
  int scrollOffset;

  public WeeklySaleAdapter(WindowController windowController, String source) {
    this.windowController = windowController;
    this.source = source;
  }

  /**
   * The list is cleared first, so a null or empty input leaves an empty list; on that path
   * scrollOffset and sortColumn keep their old values.
   */
  public void updateData(final List<SaleData> saleDataList, int sort, final int order, final int scrollOffset) {
    saleList.clear();
    if (saleDataList == null || saleDataList.size() == 0) {
      notifyDataSetChanged();
      return;
    }

    saleList.addAll(saleDataList);

    // The offset is only taken when the new data is non-empty.
    this.scrollOffset = scrollOffset;

    // An order of 0 keeps the incoming order; 1 sorts descending and any other non-zero value
    // sorts ascending.
    if (order != 0) {
      // The parameter is copied into a final local so the anonymous comparator can capture it; it
      // shadows the field, which is only assigned after sorting.
      final int sortColumn = sort;

      Collections.sort(this.saleList, new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
          // For an unknown column both values stay 0, so every pair compares equal;
          // Collections.sort is stable, so the list keeps its order.
          double value1 = 0, value2 = 0;
          switch (sortColumn) {
            case 1:
              value1 = ((SaleData) lhs).unitNav;
              value2 = ((SaleData) rhs).unitNav;
              break;
            case 2:
              value1 = ((SaleData) lhs).navGrtd;
              value2 = ((SaleData) rhs).navGrtd;
              break;
            case 3:
              value1 = ((SaleData) lhs).navGrl1w;
              value2 = ((SaleData) rhs).navGrl1w;
              break;
            case 4:
              value1 = ((SaleData) lhs).navGrl1m;
              value2 = ((SaleData) rhs).navGrl1m;
              break;
            case 5:
              value1 = ((SaleData) lhs).navGrl3m;
              value2 = ((SaleData) rhs).navGrl3m;
              break;
            case 6:
              value1 = ((SaleData) lhs).navGrl6m;
              value2 = ((SaleData) rhs).navGrl6m;
              break;
            case 7:
              value1 = ((SaleData) lhs).navGrlty;
              value2 = ((SaleData) rhs).navGrlty;
              break;
            case 8:
              value1 = ((SaleData) lhs).navGrl1y;
              value2 = ((SaleData) rhs).navGrl1y;
              break;
            case 9:
              value1 = ((SaleData) lhs).navGrl2y;
              value2 = ((SaleData) rhs).navGrl2y;
              break;
            case 10:
              value1 = ((SaleData) lhs).navGrl3y;
              value2 = ((SaleData) rhs).navGrl3y;
              break;
            case 11:
              value1 = ((SaleData) lhs).navGrl5y;
              value2 = ((SaleData) rhs).navGrl5y;
              break;
            case 12:
              value1 = ((SaleData) lhs).navGrbase;
              value2 = ((SaleData) rhs).navGrbase;
              break;
            default:
              break;
          }

          // NaN is compared as 0, so missing values sort among zeros. Example: NaN against 3.0
          // becomes 0 against 3.0, and it goes after 3.0 in descending order.
          if(Double.isNaN(value1)) {
            value1 = 0;
          }
          if (Double.isNaN(value2)) {
            value2 = 0;
          }

          // 相等时返回0，保证比较结果前后一致
          if (value1 == value2) {
            return 0;
          }

          // Descending: with value1 2.5 and value2 1.0 the difference is positive, so -1 is
          // returned and the larger value comes first.
          if (order == 1) {
            if (value1 - value2 > 0) {
              return -1;
            } else {
              return 1;
            }
          }

          // Ascending for any other non-zero order: 2.5 against 1.0 returns 1, so the smaller
          // value comes first.
          if (value1 - value2 > 0) {
            return 1;
          } else {
            return -1;
          }
        }
      });
    }

    // The column is recorded whether or not a sort was applied.
    sortColumn = sort;
    notifyDataSetChanged();
  }

  /**
   * Caches the child views of weekly_item_layout so binding does not search the tree again;
   * yieldContainer receives the value cells built on each bind.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    protected TextView nameView;
    protected TextView codeView;
    protected ImageView couponView; // 优惠标识
    protected LinearLayout yieldContainer;

    public ViewHolder(View v) {
      super(v);
      nameView = (TextView) v.findViewById(R.id.name);
      couponView = (ImageView) v.findViewById(R.id.coupon);
      codeView = (TextView) v.findViewById(R.id.code);
      yieldContainer = (LinearLayout) v.findViewById(R.id.yeild_container);
    }
  }

  @Override
  public int getItemCount() {
    return saleList.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = ViewInflater.inflate(R.layout.weekly_item_layout, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int j) {
    final ViewHolder holder = (ViewHolder) viewHolder;
    final SaleData saleData = saleList.get(j);

    // Computed once, on the first bind: the display width minus a fixed dimension. It serves as
    // the width limit for fitting every row's name.
    if (maxTextWidth == -1) {
      maxTextWidth = FundUiUtils.getAppDisplayWidth(holder.itemView.getContext()) -
              ResourceHelper.getDimensionPixelSize(R.dimen.common_190dp);
    }

    // 基本信息
    holder.nameView.setText(saleData.fdName);
    // The name's size comes from fitTextSize, given the name, the 16 size dimension, the shared
    // paint and maxTextWidth; it is applied in pixels.
    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            ViewUtils.fitTextSize(holder.itemView.getContext(), saleData.fdName,
                    ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16), textPaint, maxTextWidth));
    holder.codeView.setText(saleData.fdCode);

    // Both branches set visibility because recycled holders keep the previous row's state.
    if (ProductBatch.hasCoupon(saleData.fdCode)) {
      holder.couponView.setVisibility(View.VISIBLE);
    } else {
      holder.couponView.setVisibility(View.GONE);
    }

    // 涨跌幅数据
    holder.yieldContainer.removeAllViews();
    // 添加单位净值
    holder.yieldContainer.addView(createUnitView(saleData.unitNav, holder.yieldContainer));
    // The container was emptied first so recycled holders do not pile up old cells. Cells then
    // follow the sort column numbers: unitNav is column 1 and navGrtd is column 2, on through
    // navGrbase at 12.
    holder.yieldContainer.addView(createYieldView(saleData.navGrtd, holder.yieldContainer));
    // 添加近1周
    holder.yieldContainer.addView(createYieldView(saleData.navGrl1w, holder.yieldContainer));
    // 添加近1月
    holder.yieldContainer.addView(createYieldView(saleData.navGrl1m, holder.yieldContainer));
    // 添加近3月
    holder.yieldContainer.addView(createYieldView(saleData.navGrl3m, holder.yieldContainer));
    // 添加近6月
    holder.yieldContainer.addView(createYieldView(saleData.navGrl6m, holder.yieldContainer));
    // 添加今年来
    holder.yieldContainer.addView(createYieldView(saleData.navGrlty, holder.yieldContainer));
    // 添加近1年
    holder.yieldContainer.addView(createYieldView(saleData.navGrl1y, holder.yieldContainer));
    // 添加近2年
    holder.yieldContainer.addView(createYieldView(saleData.navGrl2y, holder.yieldContainer));
    // 添加近3年
    holder.yieldContainer.addView(createYieldView(saleData.navGrl3y, holder.yieldContainer));
    // 添加近5年
    holder.yieldContainer.addView(createYieldView(saleData.navGrl5y, holder.yieldContainer));
    holder.yieldContainer.addView(createYieldView(saleData.navGrbase, holder.yieldContainer));

    // The listener is set again on every bind so it captures this position's saleData, not the one
    // a recycled holder showed earlier.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventTracker.getInstance().track(new DJEvent(10150, 813));
        FundRouter.openFundPage(windowController, saleData.fdCode, source);
      }
    });

    // The scroll is applied after the cells are added, so a newly bound row matches the offset the
    // other rows are scrolled to.
    holder.yieldContainer.scrollTo(scrollOffset, 0);
  }

  /**
   * Unit value cell: NaN shows "--", otherwise four decimals (1.23456 gives "1.2346"). It always
   * uses the level-1 text colour, whatever the sign.
   */
  private static View createUnitView(double yield, ViewGroup parent) {
    View yeildView = ViewInflater.inflate(R.layout.weekly_sale_item_yeild_item, parent, false);

    if (Double.isNaN(yield)) {
      ((TextView) yeildView.findViewById(R.id.title)).setText("--");
    } else {
      ((TextView) yeildView.findViewById(R.id.title)).setText(String.format("%.4f", yield));
    }

    ((TextView) yeildView.findViewById(R.id.title)).setTextColor(ResourceHelper.getColor(R.color.text_level1_color));

    return yeildView;
  }

  /**
   * Change cell: the colour comes from ColorUtil.colorForChange. Positive values get a "+" sign:
   * 3.456 gives "+3.46%", -0.5 gives "-0.50%" and 0 gives "0.00%". A tiny positive such as 0.001
   * still gives "+0.00%".
   */
  private static View createYieldView(double yield, ViewGroup parent) {
    View yeildView = ViewInflater.inflate(R.layout.weekly_sale_item_yeild_item, parent, false);

    ((TextView) yeildView.findViewById(R.id.title)).setTextColor(ColorUtil.colorForChange(yield));
    if (Double.isNaN(yield)) {
      ((TextView) yeildView.findViewById(R.id.title)).setText("--");
    } else {
      if (yield > 0) {
          ((TextView) yeildView.findViewById(R.id.title)).setText("+" + String.format("%.2f", yield) + "%");
      } else {
          ((TextView) yeildView.findViewById(R.id.title)).setText(String.format("%.2f", yield) + "%");
      }
    }

    return yeildView;
  }
}
