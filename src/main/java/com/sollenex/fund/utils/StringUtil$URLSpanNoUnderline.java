package com.sollenex.fund.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * Link span that opens its URL through the page's WindowController, instead of
 * URLSpan's default handling.
 */
class StringUtil$URLSpanNoUnderline
  extends URLSpan
{
  private WindowController handler;
  
  public StringUtil$URLSpanNoUnderline(WindowController handler, String url)
  {
    super(url);
    this.handler = handler;
  }
  
  @Override
  public void onClick(View view)
  {
    Logger2.log("open url " + getURL());
    this.handler.openUrl(getURL());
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
