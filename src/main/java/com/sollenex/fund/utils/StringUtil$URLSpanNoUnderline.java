package com.sollenex.fund.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.logging.util.AppLogger;
import com.sollenex.fund.navigation.FundNavigator;
import com.sollenex.fund.page.PageContext;

/**
 * Link span that opens its URL through FundNavigator with the page's PageContext, instead of
 * URLSpan's default handling.
 */
class StringUtil$URLSpanNoUnderline
  extends URLSpan
{
  private PageContext handler;
  
  public StringUtil$URLSpanNoUnderline(PageContext handler, String url)
  {
    super(url);
    this.handler = handler;
  }
  
  @Override
  public void onClick(View view)
  {
    AppLogger.logInfo("open url " + getURL());
    FundNavigator.init();
    FundNavigator.openUrl(this.handler, getURL());
  }
  
  @Override
  public void updateDrawState(TextPaint paint)
  {
    // super sets the link colour and turns the underline on, so turning the underline off must
    // come after it.
    super.updateDrawState(paint);
    paint.setUnderlineText(false);
  }
}
