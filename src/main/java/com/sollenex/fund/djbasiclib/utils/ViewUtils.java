/*
 * Android view helpers for showing financial figures: text-size fitting, dp conversion, screen and
 * status-bar metrics, and setters that write a value or percentage into a TextView colored by
 * sign. The text setters format through FormatUtils.formatGrouped. They show "--" in
 * dj_fund_balance for null or NaN, and use dj_fund_up for positive values, dj_fund_down for
 * negative ones and dj_fund_balance for zero. The span variants resize only the '%' sign with
 * RelativeSizeSpan. limitDecimalInput trims an EditText's Editable back to nine integer digits and
 * two decimals.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.djbasiclib.R;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils
{
  private static final AtomicInteger idGenerator = new AtomicInteger(1);

  private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Shrinks the size by one common_1dp step per pass until the measured width fits maxWidth or the
   * size is no longer above common_13dp. The Paint passed in keeps the last size set. A starting
   * size at or below the floor is returned unchanged.
   */
  public static int fitTextSize(Context context, String content, int textSize, Paint paint, float maxWidth)
  {
    while (true)
    {
      if (paint == null)
      {
        paint = new Paint();
      }
      paint.setTextSize((float) textSize);
      float width = paint.measureText(content);
      // The loop stops as soon as either condition fails, so the returned size can still be too
      // wide once the floor is reached.
      if (width > maxWidth && textSize > context.getResources().getDimensionPixelSize(R.dimen.common_13dp))
      {
        textSize -= context.getResources().getDimensionPixelSize(R.dimen.common_1dp);
      } else
      {
        return textSize;
      }
    }

  }


  public static float dpToPx(Context context, float dp)
  {
    // Scales by display density: 16dp on a density-2.0 screen gives 32px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  @SuppressLint("NewApi")
  public static int getScreenWidth(Context context)
  {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    int scrWidth;
    // getSize is used from API 14 here, but from API 13 in getScreenWidthSafe and getScreenHeight;
    // older devices fall back to getWidth.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      Point point = new Point();
      display.getSize(point);
      scrWidth = point.x;
    } else
    {
      scrWidth = display.getWidth();
    }
    return scrWidth;
  }

  public static int getScreenWidthSafe(Context context)
  {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    int scrWidth;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
    {
      Point point = new Point();
      display.getSize(point);
      scrWidth = point.x;
    } else
    {
        scrWidth = display.getWidth();
    }
    return scrWidth;
  }


    public static int getScreenHeight(Context context)
  {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    int scrHeight;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
    {
      Point point = new Point();
      display.getSize(point);
      scrHeight = point.y;
    } else
    {
      scrHeight = display.getHeight();
    }
    return scrHeight;
  }


  public static int getStatusBarHeight(Context context)
  {
    int result = 0;

    // Looks up the platform status_bar_height dimension by name and returns 0 when that resource
    // is not found.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0)
    {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }

    return result;
  }

    private static final int[] colors = {
        Color.parseColor("#3B7EEE"),
        Color.parseColor("#0AB6EF"),
        Color.parseColor("#FFAC12"),
        Color.parseColor("#FF6600"),
        Color.parseColor("#EE2424")
    };

  /**
   * Positive values get a leading '+' because formatGrouped only prints a minus sign: 1.5 gives
   * "+1.50" and -1.5 gives "-1.50". Gravity is centered in every case, "--" included.
   */
  public static void setPriceChangeText(Context context, TextView textView, Double value)
  {
    if (value == null || Double.isNaN(value))
    {
      textView.setText("--");
      textView.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
    } else
    {
      if(value > 0){
        textView.setText("+" + FormatUtils.formatGrouped(value));
        textView.setTextColor(context.getResources().getColor(R.color.dj_fund_up));
      } else if(value < 0){
        textView.setText(FormatUtils.formatGrouped(value));
        textView.setTextColor(context.getResources().getColor(R.color.dj_fund_down));
      } else{
        textView.setText(FormatUtils.formatGrouped(value));
        textView.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
      }
    }
    textView.setGravity(Gravity.CENTER);
  }

  /**
   * Same sign and color rules as setPriceChangeText with a trailing '%': 2.5 gives "+2.50%". A
   * null TextView is ignored.
   */
  public static void setChangePercentText(Context context, TextView changeTv, Double value)
  {
    if(changeTv == null){
      return;
    }

    if (value == null || Double.isNaN(value))
    {
      changeTv.setText("--");
      changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
    } else
    {
      if(value > 0){
        changeTv.setText("+" + FormatUtils.formatGrouped(value) + "%");
        changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_up));
      } else if(value < 0){
        changeTv.setText(FormatUtils.formatGrouped(value) + "%");
        changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_down));
      } else{
        changeTv.setText(FormatUtils.formatGrouped(value) + "%");
        changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
      }

    }
  }

    public static void setChangePercentSpanText(Context context, TextView changeTv, Double value)
    {
        if(changeTv == null){
            return;
        }

        String valueString;
        if (value == null || Double.isNaN(value)){
            changeTv.setText("--");
            changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
            return;
        } else
        {
            if(value > 0){
                valueString = "+" + FormatUtils.formatGrouped(value) + "%";
                changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_up));
            } else if(value < 0){
                valueString = FormatUtils.formatGrouped(value) + "%";
                changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_down));
            } else{
                valueString = FormatUtils.formatGrouped(value) + "%";
                changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
            }
        }

        SpannableString s = new SpannableString(valueString);

      // valueString always contains '%' here because the "--" case returned early. The number
      // keeps normal size and the single '%' after it is drawn at half size.
      int start = s.toString().indexOf("%");
      int end = start + 1;
      Logger2.logInfo("span:0/" + start + "/" + end);
      s.setSpan(new RelativeSizeSpan(1f),0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      s.setSpan(new RelativeSizeSpan(0.5f), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

         changeTv.setText(s);


    }

  public static void setPercentSpanText(Context context, TextView changeTv, Double value)
  {
    if(changeTv == null){
      return;
    }

    String valueString;
    if (value == null || Double.isNaN(value)){
      valueString = "--";
      changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
    } else
    {
      // No '+' is added here, so 1.5 shows as "1.50%"; the sign only changes the color.
      valueString = FormatUtils.formatGrouped(value, 2) + "%";
      if(value > 0){
        changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_up));
      } else if(value < 0){
        changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_down));
      } else{
        changeTv.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
      }
    }

    SpannableString s = new SpannableString(valueString);

    int start = s.toString().indexOf("%");
    int end = start + 1;
    Logger2.logInfo("span:0/" + start + "/" + end);
    // "--" has no percent sign to shrink
    if (start >= 0)
    {
      s.setSpan(new RelativeSizeSpan(1f),0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      // The percent sign is drawn at 60% of the text size.
      s.setSpan(new RelativeSizeSpan(0.6f), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    changeTv.setText(s);
  }

    public static void setPercentSpanTextScaled(Context context, TextView textView, Double value, float scale)
    {
        if(textView == null){
            return;
        }

        String valueString;
        if (value == null || Double.isNaN(value)){
            valueString = "--";
            textView.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
        } else
        {
            // Four decimals are always shown (1.5 gives "1.5000%"), and the '%' is scaled by the
            // caller's factor, such as 0.5 for half size.
            valueString = FormatUtils.formatGrouped(value, 4) + "%";
            if(value > 0){
                textView.setTextColor(context.getResources().getColor(R.color.dj_fund_up));
            } else if(value < 0){
                textView.setTextColor(context.getResources().getColor(R.color.dj_fund_down));
            } else{
                textView.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
            }
        }

        SpannableString s = new SpannableString(valueString);

        int start = s.toString().indexOf("%");
        int end = start + 1;
        Logger2.logInfo("span:0/" + start + "/" + end);
        // "--" has no percent sign to scale
        if (start >= 0)
        {
            s.setSpan(new RelativeSizeSpan(1f),0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            s.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(s);
    }

  /**
   * Positive values get no '+'; only the color differs by sign.
   */
  public static void setPercentText(Context context, TextView tv, Double value)
  {
    if(tv == null){
      return;
    }

    if (value == null || Double.isNaN(value))
    {
      tv.setText("--");
      tv.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
    } else
    {
      if(value > 0){
        tv.setText(FormatUtils.formatGrouped(value) + "%");
        tv.setTextColor(context.getResources().getColor(R.color.dj_fund_up));
      } else if(value < 0){
        tv.setText(FormatUtils.formatGrouped(value) + "%");
        tv.setTextColor(context.getResources().getColor(R.color.dj_fund_down));
      } else{
        tv.setText(FormatUtils.formatGrouped(value) + "%");
        tv.setTextColor(context.getResources().getColor(R.color.dj_fund_balance));
      }

    }
  }

  /**
   * Deletes the character just before the cursor when the text breaks a limit: more than nine
   * characters without a dot, a dot after position nine, or more than two digits after the dot.
   * Each call removes one character, so "12.345" with the cursor at the end becomes "12.34".
   */
  public static void limitDecimalInput(Editable edt, EditText editText)
  {

    String temp = edt.toString();
    int posDot = temp.indexOf(".");
    int idx = editText.getSelectionStart();

    if (posDot < 0)
    {
      if (temp.length() <= 9)
      {
        return;
      } else
      {
        edt.delete(idx - 1, idx);
        return;
      }
    }

    // posDot greater than 9 means ten or more characters come before the dot.
    if (posDot > 9)
    {
      edt.delete(idx - 1,idx);
      return;
    }

    if (temp.length() - posDot - 1 > 2)
    {
      edt.delete(idx - 1,idx);
    }
  }

  /**
   * colorRes is a color resource id, resolved here. start and end follow Spannable rules and must
   * lie within content.
   */
  public static Spannable createColoredSpan(Context context, String content, int start, int end, int colorRes)
  {
    Spannable span = new SpannableString(content);
    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return span;
  }

  /**
   * content is expected to contain '%'. Text before the first '%' keeps normal size and that '%'
   * is drawn at half size, matching setChangePercentSpanText.
   */
  public static Spannable createPercentSpan(String content)
  {
    SpannableString s = new SpannableString(content);

    int start = s.toString().indexOf("%");
    int end = start + 1;
    Logger2.logInfo("span:0/" + start + "/" + end);
    s.setSpan(new RelativeSizeSpan(1f),0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    s.setSpan(new RelativeSizeSpan(0.5f), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    return s;
  }

  @SuppressWarnings("deprecation")
  public static int getDisplayWidth(Context context)
  {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    // Always reads the deprecated Display.getWidth, with no API-level branch as in getScreenWidth.
    return display.getWidth();
  }
}
