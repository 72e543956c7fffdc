/*
 * Vertical LinearLayout holding a fund's performance table. Static helpers inflate its header and
 * rows and colour an "a/b" ranking string. The instance itself only inflates its layout and sets
 * its background.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.ColorUtil;

public class FundDetailPerformance
  extends LinearLayout
{
  /**
   * Defaults to "fund". FundDetailPerformance$1 reads it on each click to choose which analytics
   * event to record.
   */
  public String fundType = "fund";
  
  public FundDetailPerformance(Context context)
  {
    super(context);
    initView();
  }
  
  public FundDetailPerformance(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  public FundDetailPerformance(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView();
  }
  
  /**
   * Inflated with attachToRoot false, so the caller must add the returned view to parent itself.
   */
  public static View createHeaderView(ViewGroup parent)
  {
    return ViewInflater.inflate(R.layout.view_fund_detail_intro_performance_header, parent, false);
  }
  
  /**
   * Empty input is shown as "--". That string then fails parseRatio and gets no colour.
   */
  public static SpannableString colorizeRatio(String text)
  {
    String str = text;
    if (TextUtils.isEmpty(text)) {
      str = "--";
    }
    SpannableString spannable = new SpannableString(str);
    float ratio = parseRatio(str);
    // Colours only the part before the slash when the ratio lies strictly between 0 and 0.2.
    // "3/20" gives 0.15, so "3" is coloured. "5/20" gives 0.25 and "0/10" gives 0, so neither is
    // coloured. A ratio in range implies parsing succeeded, so the string contains "/" and indexOf
    // is never -1 here.
    if ((ratio > 0.0F) && (ratio < 0.2D)) {
      spannable.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.fund_ratio_warning)), 0, str.indexOf("/"), 33);
    }
    return spannable;
  }
  
  /**
   * Divides the number before the first "/" by the number after it. A missing second part or a
   * non-numeric part throws and leaves -1. "3/0" gives Infinity and "0/0" gives NaN without
   * throwing, and both fail the range test in colorizeRatio.
   */
  private static float parseRatio(String text)
  {
    float f = -1.0F;
    if (!TextUtils.isEmpty(text))
    {
      try
      {
        String[] parts = text.split("/");
        f = Float.valueOf(parts[0]).floatValue() / Float.valueOf(parts[1]).floatValue();
      }
      // a malformed ratio keeps -1
      catch (Exception e) {}
    }
    return f;
  }
  
  /**
   * Builds one row inflated without attaching it. The period and the ranking span are copied in as
   * given, and profitRatio is formatted as a percentage.
   */
  public static View createPerformanceRow(String period, String profitRatio, SpannableString ranking, ViewGroup parent)
  {
    View row = ViewInflater.inflate(R.layout.view_fund_detail_intro_performance_row, parent, false);
    ((TextView)row.findViewById(R.id.time)).setText(period);
    TextView ratioView = (TextView)row.findViewById(R.id.profit_ratio);
    // The colour comes from the raw string before the empty check, so an empty value still gets
    // whatever colour ColorUtil returns for it.
    ratioView.setTextColor(ColorUtil.getChangeColor(profitRatio));
    if (!TextUtils.isEmpty(profitRatio))
    {
      // A non-empty value that is not a number makes Float.valueOf throw, and this method does not
      // catch it.
      float f = Float.valueOf(profitRatio).floatValue();
      if (f > 0.0F) {
        // Positive values get an explicit plus sign. "3.1" shows as "+3.10%", "-0.5" as "-0.50%"
        // and "0" as "0.00%". String.format uses the default locale, so the decimal separator can
        // differ.
        ratioView.setText("+" + String.format("%.2f", new Object[] { Float.valueOf(f) }) + "%");
      } else {
        ratioView.setText(String.format("%.2f", new Object[] { Float.valueOf(f) }) + "%");
      }
    }
    else
    {
      ratioView.setText("--");
    }
    ((TextView)row.findViewById(R.id.ranking)).setText(ranking);
    return row;
  }
  
  private void initView()
  {
    ViewInflater.inflate(R.layout.view_fund_detail_intro_performance, this);
    setOrientation(VERTICAL);
    setBackgroundColor(ResourceHelper.getColor(R.color.bg_info_block));
  }
}
