/*
 * Shows a fund's subscription section with its subscription period and a fixed notice. The
 * constructors run initView, which inflates the layout, binds the text fields and sets up the
 * notice. The notice's last two characters are coloured, and a tap on it is forwarded to the
 * public warnClickListener. bindIpoPeriod fills the period text from two timestamps.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.R;

import java.util.Date;

public class FundDetailSubscribe
  extends LinearLayout
{
  protected TextView fundOpen;
  
  protected TextView fundStart;
  
  protected TextView privateFund;
  
  protected TextView subscribeDay;
  
  protected TextView warnText;
  /**
   * Must be set before the user taps the notice, because the click handler calls it without a null
   * check.
   */
  public OnWarnClickListener warnClickListener;
  
  public FundDetailSubscribe(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  public FundDetailSubscribe(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView();
  }
  
  private void bindViews(View view)
  {
    this.subscribeDay = ((TextView)view.findViewById(R.id.subscribe_day));
    this.fundStart = ((TextView)view.findViewById(R.id.fund_start));
    this.privateFund = ((TextView)view.findViewById(R.id.private_fund));
    this.fundOpen = ((TextView)view.findViewById(R.id.fund_open));
    this.warnText = ((TextView)view.findViewById(R.id.tv_buy_first_warn));
    SpannableString warning = new SpannableString("注：认购期及封闭运行期仅供参考，具体以基金公告为准。详情");
    // The span covers the last two characters, "详情", marking them as the tappable part.
    warning.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.common_support_color)), warning.length() - 2, warning.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.warnText.setText(warning);
    this.warnText.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        // Forwards the tap with no handling of its own.
        FundDetailSubscribe.this.warnClickListener.onWarnClick();
      }
    });
  }
  
  private void initView()
  {
    ViewInflater.inflate(R.layout.fund_detail_first, this);
    bindViews(this);
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
  }
  
  public final void bindIpoPeriod(FundDetail detail)
  {
    // If either timestamp is 0, the method returns and leaves whatever text was shown before.
    if ((0L == detail.ipo_start_date) || (0L == detail.ipo_end_date)) {
      return;
    }
    try
    {
      // The timestamps go through new Date(long), so they are epoch milliseconds. Both are
      // formatted with the same pattern and joined by "~".
      this.subscribeDay.setText(DateUtils.formatDate(new Date(detail.ipo_start_date), DateUtils.patternDate) + "~" + DateUtils.formatDate(new Date(detail.ipo_end_date), DateUtils.patternDate));
      return;
    }
    catch (Exception e)
    {
      // If formatting fails, the text is cleared rather than left stale.
      this.subscribeDay.setText("");
    }
  }
  
  public static abstract interface OnWarnClickListener
  {
    public abstract void onWarnClick();
  }
}
