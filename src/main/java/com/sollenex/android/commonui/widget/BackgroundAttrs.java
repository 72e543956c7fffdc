/*
 * Plain holder for one view's background and text attributes read from XML; the owning view fills
 * these package-private fields and BackgroundDrawableFactory reads them, treating 0 or null as
 * unset.
 */
package com.sollenex.android.commonui.widget;

import android.graphics.drawable.Drawable;

/**
 * 背景XML属性
 */
public final class BackgroundAttrs {
    Drawable disabledDrawable;

    Drawable pressedDrawable;
    Drawable selectedDrawable;
    Drawable focusedDrawable;
    /**
     * 透明度属性
     */
    int alpha;
    /**
     * 背景色
     */
    int backgroundColor;
    /**
     * 禁用色
     */
    int disabledColor;
    /**
     * 焦点色
     */
    int focusedColor;
    /**
     * 选中色
     */
    int selectedColor;
    /**
     * 透明度属性
     */
    int backgroundAlpha;
    /**
     * 禁用透明度属性
     */
    int disabledAlpha;
    /**
     * 焦点透明度属性
     */
    int focusedAlpha;
    /**
     * 选中透明度属性
     */
    int selectedAlpha;
    /**
     * 直角
     */
    boolean square;
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as RoundRectShape expects.
     */
    float[] cornerRadii;
    /**
     * 边框宽度
     */
    float strokeWidth;
    /**
     * 边框色
     */
    int strokeColor;
    Drawable backgroundDrawable;
    /**
     * Takes priority over pressedDrawable; both fall back to the base color and drawable.
     */
    int pressedColor;
    int pressedAlpha;
    /**
     * 按下状态文本颜色
     */
    int textPressedColor;
    /**
     * 文本颜色
     */
    int textColor;
    /**
     * 禁用状态文本颜色
     */
    int textDisabledColor;
    /**
     * 获得焦点状态文本颜色
     */
    int textFocusedColor;
    /**
     * 被选中状态文本颜色
     */
    int textSelectedColor;
}
