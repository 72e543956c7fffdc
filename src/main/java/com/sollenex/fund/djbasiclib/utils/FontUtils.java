/*
 * Loads three typefaces from the app's font assets on first use, caches them in static fields
 * shared by every caller, and applies them to text views. Also derives text height and a baseline
 * offset from a Paint's font metrics.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

public final class FontUtils {
    public static Typeface boldTypeface;
    public static Typeface mediumTypeface;
    public static Typeface regularTypeface;

    public static void setBoldFont(Context context, TextView textView)
    {
        // Loaded once from the application context's assets; later calls reuse the cached
        // Typeface.
        if (boldTypeface == null)
        {
            boldTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/DIN-Bold.otf");
        }
        textView.setTypeface(boldTypeface);
    }

    public static void setMediumFont(Context context, TextView textView)
    {
        if (mediumTypeface == null)
        {
            mediumTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/DIN-Medium.otf");
        }
        textView.setTypeface(mediumTypeface);
    }

    public static void setRegularFont(Context context, TextView textView)
    {
        if (regularTypeface == null)
        {
            regularTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/DIN-Regular.otf");
        }
        textView.setTypeface(regularTypeface);
    }
    /**
     * Shares the mediumTypeface cache with setMediumFont and setMediumFontEditText, so whichever
     * runs first loads the file.
     */
    public static Typeface getMediumTypeface(Context context){
        if (mediumTypeface == null)
        {
            mediumTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/DIN-Medium.otf");
        }
        return mediumTypeface;
    }
    public static void setMediumFontEditText(Context context, EditText textView)
    {
        if (mediumTypeface == null)
        {
            mediumTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/DIN-Medium.otf");
        }
        textView.setTypeface(mediumTypeface);
    }

    /**
     * ascent is negative and descent positive relative to the baseline, so descent - ascent is the
     * full line height; for example, ascent -28 and descent 7 give 35.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Adds the recommended extra leading to the distance from the top of the text down to the
     * baseline; leading 2 and ascent -28 give 30.
     */
    public static float getLineSpacingOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.leading - fm.ascent;
    }
}
