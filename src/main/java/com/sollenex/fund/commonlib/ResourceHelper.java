/*
 * Static access to the app's Resources, taken lazily from the context of the AppConfig registered
 * as "Fund" in PluginRegistry and kept after the first success. Each getter calls ensureResources
 * first and returns a fallback when no such plugin exists: null for objects, -1 for dimensions and
 * density, Color.WHITE for colors. It also decodes resource bitmaps into a weak-reference cache
 * keyed by resource id. Color helpers cover alpha, theme attributes and interpolation.
 */
package com.sollenex.fund.commonlib;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceHelper {

    /**
     * Once non-null, ensureResources no longer consults PluginRegistry.
     */
    public static Resources resources = null;

    private static float cachedDensity = -1.0F;

    /**
     * Spa内获得Resources对象的方法
     */
    public static Resources getResources() {
        if (!ensureResources())
            return null;
        return resources;
    }


    /**
     * Spa内获得Color的方法
     */
    public static int getColor(int resId) {
        // White is the fallback, so a failed lookup cannot be told apart from a real white color.
        if (!ensureResources())
            return Color.WHITE;
        return resources.getColor(resId);
    }


    /**
     * Spa内获得Dimension的方法
     */
    public static float getDimension(int resId) {
        // -1 signals failure; a caller using it as a size gets a negative value.
        if (!ensureResources())
            return -1;
        return resources.getDimension(resId);
    }


    /**
     * Spa内获得DimensionPixelOffset的方法
     */
    public static int getDimensionPixelOffset(int resId) {
        if (!ensureResources())
            return -1;
        return resources.getDimensionPixelOffset(resId);
    }


    /**
     * Spa内获得DimensionPixelSize的方法
     */
    public static int getDimensionPixelSize(int resId) {
        if (!ensureResources())
            return -1;
        return resources.getDimensionPixelSize(resId);
    }


    /**
     * Spa内获得DisplayMetrics的方法
     */
    private static DisplayMetrics getDisplayMetrics() {
        if (!ensureResources())
            return null;
        return resources.getDisplayMetrics();
    }


    /**
     * Spa内获得Int数组的方法
     */
    public static int[] getIntArray(int resId) {
        if (!ensureResources())
            return null;
        return resources.getIntArray(resId);
    }


    /**
     * Spa获得string的方法
     */
    public static String getString(int resId) {
        if (!ensureResources())
            return null;
        return resources.getString(resId);
    }


    public static String getFormattedString(int id, Object... formatArgs) {
        if (!ensureResources())
            return null;
        return resources.getString(id, formatArgs);
    }


    /**
     * Spa获得string数组的方法
     */
    public static String[] getStringArray(int resId) {
        if (!ensureResources())
            return null;
        return resources.getStringArray(resId);
    }

    /**
     * Spa获得text的方法
     */
    public static CharSequence getText(int resId) {
        if (!ensureResources())
            return null;
        return resources.getText(resId);
    }


    /**
     * 若Resources还未初始化，则初始化
     *
     * @return 初始化是否成功
     */
    private static boolean ensureResources() {
        // A failed lookup is logged and tried again on the next call, since resources stays null.
        if (resources == null) {
            AppConfig fundApp = (AppConfig) PluginRegistry.get("Fund");
            if (null != fundApp) {
                resources = fundApp.getContext().getResources();
            } else {
                LogManager.error("sResource is null, tempAppMethodProvider should not be null!");
                return false;
            }
        }
        return true;
    }

    /**
     * 声明bitmap读取的配置信息
     */
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public static ConcurrentHashMap<Integer, WeakReference<Bitmap>> weakBitmapCache = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    /**
     * 读取本地的bitmap，默认使用Preferred Config为ARGB_8888
     *
     * @param resId resource.
     * @return the decode bitmap.
     */
    private static Bitmap decodeBitmapResource(int resId) {
        //设置配置信息
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // inSampleSize 1 decodes at full resolution; every decode shares this one options object.
        decodeOptions.inDither = true;
        decodeOptions.inSampleSize = 1;

        try {
            // Uses resources directly; getCachedBitmap calls ensureResources first.
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, decodeOptions);
            return bitmap;
        } catch (OutOfMemoryError e) {
            //内存不足时通知插件
            AppConfig fundApp = (AppConfig) PluginRegistry.get("Fund");
            // On out-of-memory the plugin is told about low memory, and null is returned as for
            // any other decode failure.
            if (null != fundApp) {
                fundApp.onLowMemory();
            }
        } catch (Exception e) {
            Logger2.error("SpaResource", e);
        }
        return null;
    }

    public static Drawable getDrawable(int resId) {
        if (!ensureResources())
            return null;
        return resources.getDrawable(resId);
    }

    public static float getDensity() {
        // getDisplayMetrics returns null when resources are missing; -1 is returned then.
        DisplayMetrics displayMetrics = getDisplayMetrics();
        if (displayMetrics == null)
            return -1;
        return displayMetrics.density;
    }

    /**
     * Converts device independent pixels to pixels.
     * @param bias dp
     * @return bias pixel.
     */
    public static int dpToPx(int bias) {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        if (displayMetrics == null)
            return -1;
        // Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28.
        return (int)(bias * displayMetrics.density + 0.5f);
    }

    /**
     * Resolves attrId against the context's theme and falls back to the transparent color resource
     * when the theme does not define it.
     */
    public static int getThemeColor(int attrId, Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { attrId });
        int color = a.getColor(0, getColor(R.color.transparent));
        a.recycle();
        return color;
    }

    public static int getThemeColor(int attrId, Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { attrId });
        int color = a.getColor(0, getColor(R.color.transparent));
        a.recycle();
        return color;
    }

    public static Drawable getThemeDrawable(int attrId, Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { attrId });
        Drawable res = a.getDrawable(0);
        a.recycle();
        return res;
    }

    public static int withAlpha(int color, int alpha) {
        // Keeps the RGB bits and replaces the top byte with the low 8 bits of alpha: color
        // 0xFF336699 with alpha 128 gives 0x80336699.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    public static ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * step runs from 0, giving min, to 1, giving max; ArgbEvaluator interpolates every channel
     * including alpha.
     */
    public static int evaluateColor(float step, int min, int max) {
        return (Integer) argbEvaluator.evaluate(step, min, max);
    }

    // min max 为theme color
    public static int evaluateThemeColor(float step, int min, int max, Context context) {
        // min and max are theme attribute ids, resolved against the context's theme before
        // interpolation, with transparent as the fallback for an undefined attribute.
        TypedArray minA = context.getTheme().obtainStyledAttributes(new int[] { min });
        TypedArray maxA = context.getTheme().obtainStyledAttributes(new int[] { max });
        int minColor = minA.getColor(0, getColor(R.color.transparent));
        int maxColor = maxA.getColor(0, getColor(R.color.transparent));
        return (Integer) argbEvaluator.evaluate(step, minColor, maxColor);
    }

    /*
    get bitmap from the cache.
    if not exist, make it and add to the cache.
     */
    public static Bitmap getCachedBitmap(int resId) {
        Bitmap cached = null;

        // A cleared or recycled entry is dropped so that it is decoded again below.
        WeakReference<Bitmap> ref = weakBitmapCache.get(resId);
        if (null != ref) {
            cached = ref.get();
            if (cached == null || cached.isRecycled()) {
                weakBitmapCache.remove(resId);
                cached = null;
            }
        }

        if (cached == null || cached.isRecycled()) {
            //not exist
            if (!ensureResources())
                return null;
            cached = decodeBitmapResource(resId);
            if (cached != null && !cached.isRecycled()) {
                // Only a weak reference is kept, so the bitmap can be collected once no caller
                // holds it, and the next call decodes it again.
                weakBitmapCache.put(resId, new WeakReference<>(cached));
            }
        }
        return cached;
    }
}
