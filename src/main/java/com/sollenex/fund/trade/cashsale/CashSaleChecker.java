/*
 * Checks a cash sale amount against two caps and builds the warning shown when the amount is over
 * them. getRate finds the sale entry that matches the order's realtime flag, stores the realtime
 * cap and the pay channel's volume in fields, and returns the smaller of the two. computeFee calls
 * getRate first and then reads those fields to choose which cap to name, so the fields hold
 * current values only after getRate has run. The discount, fee text, extra text and hint updates
 * do nothing here.
 */
package com.sollenex.fund.trade.cashsale;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.trade.R;

import java.math.BigDecimal;

public final class CashSaleChecker extends TradeFeeHintBase {
  public CashSaleChecker(final EditText inputview, final TextView tipview
      , final Button action, final TextView detailTip) {
    bindViews(inputview, tipview, action, detailTip);
  }

  @Override
  public double getDiscountRate() {
    return 0;
  }

  @Override
  public double getRate() {
    // Returns -1 when the target has no sale entries or when none matches the order's realtime
    // flag; only the first matching entry is used.
    final CashInfo cashInfo = (CashInfo) target;
    if (null != cashInfo && null != cashInfo.sale_info && cashInfo.sale_info.size() > 0) {
      CashOrder cashOrder = (CashOrder) order;
      for (int i = 0; i < cashInfo.sale_info.size(); i++) {
        CashInfo.SaleInfo saleInfo = cashInfo.sale_info.get(i);
        if (cashOrder.isRealtime == saleInfo.is_realtime) {
          //用户选择当前id的时候，获取这个的限额
          channelLimit = (payChannel.getChannel(order.channel)).volume;
          // non-realtime sales have no realtime cap
          double amountInt = 999999999;
          if (order.isRealtime) {
            if (((CashInfo) target).realtime_max > -1) {
              amountInt = ((CashInfo) target).realtime_max;
            } else {
              amountInt = saleInfo.amount;
            }
            // Only realtime caps are rounded to two decimals half up, for example 100.456 becomes
            // 100.46.
            amountInt = new BigDecimal(amountInt).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
          }
          realtimeLimit = amountInt;
          Logger2.log("decimal", realtimeLimit);
          Logger2.log("decimal", channelLimit);
          // The stricter cap wins: a realtime cap of 5000 and a channel cap of 20000 give 5000.
          final double min = Math.min(realtimeLimit, channelLimit);
          return min;
        }
      }
    }
    return -1;
  }

  /**
   * Both are written by getRate and read by computeFee to pick the warning message.
   */
  double realtimeLimit;
  double channelLimit;
  @Override
  public void updateFeeText(final double money, final SpannableStringBuilder sb,
                            Order order) {
  }

  @Override
  public boolean computeFee(final double money, final SpannableStringBuilder sb, Object result,
                            Order order) {
    sb.clear();
    // An amount of zero gives no text and fails the check.
    if (money == 0) {
      return false;
    } else if (money > getRate()) {
      String txt_money;
      // Ties go to the channel message; for example a realtime cap of 5000 below a channel cap of
      // 20000 names 5000 as the realtime cap.
      if (realtimeLimit < channelLimit) {
        txt_money = String.format(ResourceHelper.getString(R.string.warning_sale_limit_realtime_max), realtimeLimit);
      } else {
        txt_money = String.format(ResourceHelper.getString(R.string.warning_xjb_sale_limit_channel_max), channelLimit);
      }
      final SpannableString max_subs = new SpannableString(txt_money);
      max_subs.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0,
          txt_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      sb.append(max_subs);
      this.tipView.setMovementMethod(LinkMovementMethod.getInstance());
      return false;
    }
    // Returns true with an empty builder when the amount is within the cap.
    return true;
  }


  @Override
  public void updateExtraText(SpannableStringBuilder sb, Object result, Order order) {
  }

  @Override
  public void updateHint(TextView tipText) {
  }
}
