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

/**
 * Return and rank card; builds rank rows whose rank part is highlighted for top-20% placements.
 */
public class FundDetailPerformance
  extends LinearLayout
{
  /**
   * Passed to the ProductBatch type checks by PerformanceClickListener.
   */
  public String fundType = "fund";
  
  public FundDetailPerformance(Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView();
  }
  
  public FundDetailPerformance(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView();
  }
  
  // Parses "rank/total" into a ratio; -1 when the text can't be read.
  private static float parseRatio(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return -1.0F;
    }
    float f2;
    float f3;
    try
    {
      String[] parts = paramString.split("/");
      f2 = Float.valueOf(parts[0]).floatValue();
      f3 = Float.valueOf(parts[1]).floatValue();
    }
    catch (Exception e)
    {
      return -1.0F;
    }
    return f2 / f3;
  }
  
  private static void setIncreaseText(TextView paramTextView, String paramString)
  {
    // Color is set from the raw string before the empty check, so "--" still gets the color chosen
    // for an empty value.
    paramTextView.setTextColor(ColorUtil.colorForChangeText(paramString));
    if (!TextUtils.isEmpty(paramString))
    {
      // A non-numeric non-empty value throws NumberFormatException here; only empty or null is
      // handled.
      float f = Float.valueOf(paramString).floatValue();
      // Only strictly positive values get "+", so 0 shows "0.00%". Example: "3.456" shows
      // "+3.46%".
      if (f > 0.0F) {
        paramTextView.setText("+" + String.format("%.2f", new Object[] { Float.valueOf(f) }) + "%");
      } else {
        paramTextView.setText(String.format("%.2f", new Object[] { Float.valueOf(f) }) + "%");
      }
    }
    else
    {
      paramTextView.setText("--");
    }
    paramTextView.setGravity(Gravity.CENTER);
  }
  
  public static View createTitleView(ViewGroup paramViewGroup)
  {
    return ViewInflater.inflate(R.layout.dj_fund_rank_detail_title_item, paramViewGroup, false);
  }
  
  public final View createRankItem(String paramString1, String paramString2, SpannableString paramSpannableString, ViewGroup paramViewGroup)
  {
    View view = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, paramViewGroup, false);
    ((TextView)view.findViewById(R.id.rank_date)).setText(paramString1);
    ((TextView)view.findViewById(R.id.rank_date)).setTypeface(FontUtils.getMediumTypeface(getContext().getApplicationContext()));
    setIncreaseText((TextView)view.findViewById(R.id.rank_increase), paramString2);
    ((TextView)view.findViewById(R.id.rank_increase)).setTypeface(FontUtils.getMediumTypeface(getContext().getApplicationContext()));
    ((TextView)view.findViewById(R.id.rank_rank)).setText(paramSpannableString);
    ((TextView)view.findViewById(R.id.rank_rank)).setTypeface(FontUtils.getMediumTypeface(getContext().getApplicationContext()));
    return view;
  }
  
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
    rankRows.removeAllViews();
    if (detail != null && detail.fund_derived != null)
    {
      FundDerived d = detail.fund_derived;
      rankRows.addView(createTitleView(rankRows));
      rankRows.addView(createRankItem("近1月", d.nav_grl1m, highlightRank(d.srank_l1m), rankRows));
      rankRows.addView(createRankItem("近3月", d.nav_grl3m, highlightRank(d.srank_l3m), rankRows));
      rankRows.addView(createRankItem("近6月", d.nav_grl6m, highlightRank(d.srank_l6m), rankRows));
      rankRows.addView(createRankItem("近1年", d.nav_grl1y, highlightRank(d.srank_l1y), rankRows));
    }
    setOnClickListener(new PerformanceClickListener(this, detail, windowController));
  }
  
  private void initView()
  {
    ViewInflater.inflate(R.layout.fund_detail_performance, this);
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(ResourceHelper.getColor(R.color.white));
  }
  
  // Highlights the rank part when it lies within the top 20%.
  public static SpannableString highlightRank(String paramString)
  {
    String str = paramString;
    if (TextUtils.isEmpty(paramString)) {
      str = "--";
    }
    SpannableString spannable = new SpannableString(str);
    float f = parseRatio(str);
    // f > 0 guarantees parseRatio found a "/", so indexOf never returns -1 here.
    if ((f > 0.0F) && (f < 0.2D)) {
      spannable.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_highlight_color)), 0, str.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannable;
  }
}
