/*
 * Shows a fund's returns and similar-fund ranks for 1, 3 and 6 months and 1 year under a fixed
 * inflated header. Each bindPerformance call rebuilds the rank rows from the detail's fund_derived
 * data. createRankItem formats each row, setIncreaseText colours and signs the return, and
 * highlightRank colours ranks in the top fifth. The public fundType is not used here.
 * PerformanceClickListener reads it on a tap to pick a tracking event.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.fund.FundDerived;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.quoation.R;

public class FundDetailPerformance
  extends LinearLayout
{
  /**
   * Defaults to "fund" until the caller changes it.
   */
  public String fundType = "fund";
  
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
  
  // Parses "rank/total" into a ratio; -1 when the text can't be read.
  private static float parseRatio(String rankText)
  {
    if (TextUtils.isEmpty(rankText)) {
      return -1.0F;
    }
    float rank;
    float total;
    try
    {
      String[] parts = rankText.split("/");
      // Text with no "/" throws when reading parts[1], and non-numeric parts throw too. Both cases
      // end in the catch and return -1.
      rank = Float.valueOf(parts[0]).floatValue();
      total = Float.valueOf(parts[1]).floatValue();
    }
    catch (Exception e)
    {
      return -1.0F;
    }
    // For example, "3/20" gives 0.15. A total of 0 yields Infinity, or NaN for "0/0", and the
    // caller's range test rejects both.
    return rank / total;
  }
  
  private static void setIncreaseText(TextView textView, String increase)
  {
    // The colour comes from the raw string and is set before the empty check, so "--" rows are
    // coloured too.
    textView.setTextColor(ColorUtil.colorForChangeText(increase));
    if (!TextUtils.isEmpty(increase))
    {
      // The text must be empty or a number, because nothing here catches a NumberFormatException.
      // For example, "1.234" shows "+1.23%", "-0.5" shows "-0.50%", and "0" shows "0.00%" with no
      // sign.
      float value = Float.valueOf(increase).floatValue();
      if (value > 0.0F) {
        textView.setText("+" + String.format("%.2f", new Object[] { Float.valueOf(value) }) + "%");
      } else {
        textView.setText(String.format("%.2f", new Object[] { Float.valueOf(value) }) + "%");
      }
    }
    else
    {
      textView.setText("--");
    }
    textView.setGravity(Gravity.CENTER);
  }
  
  /**
   * Inflated with attachToRoot false, so the caller must add the returned view itself.
   */
  public static View createTitleView(ViewGroup parent)
  {
    return ViewInflater.inflate(R.layout.dj_fund_rank_detail_title_item, parent, false);
  }
  
  /**
   * Not static, because the medium typeface needs this view's context. Each of the three cells
   * gets the same typeface.
   */
  public final View createRankItem(String date, String increase, SpannableString rank, ViewGroup parent)
  {
    View view = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, parent, false);
    ((TextView)view.findViewById(R.id.rank_date)).setText(date);
    ((TextView)view.findViewById(R.id.rank_date)).setTypeface(FontUtils.getMediumTypeface(getContext().getApplicationContext()));
    setIncreaseText((TextView)view.findViewById(R.id.rank_increase), increase);
    ((TextView)view.findViewById(R.id.rank_increase)).setTypeface(FontUtils.getMediumTypeface(getContext().getApplicationContext()));
    ((TextView)view.findViewById(R.id.rank_rank)).setText(rank);
    ((TextView)view.findViewById(R.id.rank_rank)).setTypeface(FontUtils.getMediumTypeface(getContext().getApplicationContext()));
    return view;
  }
  
  /**
   * Created on the first bind and added after the inflated layout, so the rows appear below it.
   * Later binds reuse it.
   */
  private LinearLayout rankRows;
  
  /**
   * Fills the card with the period returns and similar-fund ranks of the detail; a tap opens the
   * full rank page (page 12) through PerformanceClickListener.
   */
  public final void bindPerformance(WindowController windowController, FundDetail detail)
  {
    if (rankRows == null)
    {
      rankRows = new LinearLayout(getContext());
      rankRows.setOrientation(LinearLayout.VERTICAL);
      addView(rankRows);
    }
    // Clearing first keeps repeated binds from stacking rows.
    rankRows.removeAllViews();
    // If detail or fund_derived is null the rows stay empty. The click listener below is still
    // set.
    if (detail != null && detail.fund_derived != null)
    {
      FundDerived d = detail.fund_derived;
      rankRows.addView(createTitleView(rankRows));
      rankRows.addView(createRankItem("近1月", d.nav_grl1m, highlightRank(d.srank_l1m), rankRows));
      rankRows.addView(createRankItem("近3月", d.nav_grl3m, highlightRank(d.srank_l3m), rankRows));
      rankRows.addView(createRankItem("近6月", d.nav_grl6m, highlightRank(d.srank_l6m), rankRows));
      rankRows.addView(createRankItem("近1年", d.nav_grl1y, highlightRank(d.srank_l1y), rankRows));
    }
    // A new listener is made on each bind, capturing this call's detail and controller.
    setOnClickListener(new PerformanceClickListener(this, detail, windowController));
  }
  
  private void initView()
  {
    ViewInflater.inflate(R.layout.fund_detail_performance, this);
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(ResourceHelper.getColor(R.color.white));
  }
  
  // Highlights the rank part when it lies within the top 20%.
  public static SpannableString highlightRank(String rankText)
  {
    String text = rankText;
    if (TextUtils.isEmpty(rankText)) {
      // "--" has no "/", so parseRatio returns -1 and no span is added.
      text = "--";
    }
    SpannableString spannable = new SpannableString(text);
    float ratio = parseRatio(text);
    // ratio > 0 guarantees parseRatio found a "/", so indexOf never returns -1 here.
    if ((ratio > 0.0F) && (ratio < 0.2D)) {
      spannable.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_highlight_color)), 0, text.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannable;
  }
}
