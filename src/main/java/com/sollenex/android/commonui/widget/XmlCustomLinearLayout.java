/*
 * A LinearLayout that builds its own state-dependent background from custom XML attributes. The
 * constructor copies the attributes into a BackgroundAttrs and asks BackgroundDrawableFactory for
 * one drawable each for the default, pressed, focused, disabled and selected states. It combines
 * these into a StateListDrawable, which it sets as the background. Touch events go to the
 * superclass unchanged, so the view's own pressed and focused states decide which drawable shows.
 */
package com.sollenex.android.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sollenex.android.commonui.R;

public class XmlCustomLinearLayout extends LinearLayout {

    /**
     * 背景信息
     */
    private BackgroundAttrs backgroundAttrs;

    public XmlCustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every color and drawable defaults to 0 or null, which the factory reads as unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XmlCustomView, 0, 0);
        BackgroundAttrs xmlBackgroundInfo = new BackgroundAttrs();
        xmlBackgroundInfo.backgroundColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_background_color, 0);
        // A resource drawable is used only when the matching color is 0, since the factory checks
        // the color first.
        xmlBackgroundInfo.backgroundDrawable = array.getDrawable(R.styleable.XmlCustomView_xmlCustomView_background_resource);
        xmlBackgroundInfo.backgroundAlpha = array.getInt(R.styleable.XmlCustomView_xmlCustomView_background_alpha, 0);
        xmlBackgroundInfo.pressedColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_background_pressed_color, 0);
        xmlBackgroundInfo.pressedDrawable = array.getDrawable(R.styleable.XmlCustomView_xmlCustomView_background_pressed_resource);
        // Pressed alpha defaults to 25, so a pressed view gets a light black overlay over its base
        // background even with no pressed attributes set.
        xmlBackgroundInfo.pressedAlpha = array.getInt(R.styleable.XmlCustomView_xmlCustomView_background_pressed_alpha, 25);
        xmlBackgroundInfo.selectedColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_background_selected_color, 0);
        xmlBackgroundInfo.selectedDrawable = array.getDrawable(R.styleable.XmlCustomView_xmlCustomView_background_selected_resource);
        xmlBackgroundInfo.selectedAlpha = array.getInt(R.styleable.XmlCustomView_xmlCustomView_background_selected_alpha, 0);
        xmlBackgroundInfo.focusedColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_background_focused_color, 0);
        xmlBackgroundInfo.focusedDrawable = array.getDrawable(R.styleable.XmlCustomView_xmlCustomView_background_focused_resource);
        xmlBackgroundInfo.focusedAlpha = array.getInt(R.styleable.XmlCustomView_xmlCustomView_background_focused_alpha, 0);
        xmlBackgroundInfo.disabledColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_background_disable_color, 0);
        xmlBackgroundInfo.disabledDrawable = array.getDrawable(R.styleable.XmlCustomView_xmlCustomView_background_disable_resource);
        xmlBackgroundInfo.disabledAlpha = array.getInt(R.styleable.XmlCustomView_xmlCustomView_background_disable_alpha, 0);
        float filletSize = array.getDimension(R.styleable.XmlCustomView_xmlCustomView_radius, 0);
        // Each corner radius falls back to the common radius, which is itself 0 when absent.
        float filletSizeLeftTop = array.getDimension(R.styleable.XmlCustomView_xmlCustomView_radius_left_top, filletSize);
        float filletSizeLeftBottom = array.getDimension(R.styleable.XmlCustomView_xmlCustomView_radius_left_bottom, filletSize);
        float filletSizeRightTop = array.getDimension(R.styleable.XmlCustomView_xmlCustomView_radius_right_top, filletSize);
        float filletSizeRightBottom = array.getDimension(R.styleable.XmlCustomView_xmlCustomView_radius_right_bottom, filletSize);
        if (filletSizeLeftBottom == 0 && filletSizeLeftTop == 0 && filletSizeRightBottom == 0 && filletSizeRightTop == 0) {
            xmlBackgroundInfo.square = true;
            xmlBackgroundInfo.cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
        xmlBackgroundInfo.square = false;
        // The array holds an x and a y radius per corner, clockwise from top-left; with radius 8
        // and only radius_left_top 4 set, it is {4,4,8,8,8,8,8,8}.
        xmlBackgroundInfo.cornerRadii = new float[]{filletSizeLeftTop, filletSizeLeftTop, filletSizeRightTop, filletSizeRightTop, filletSizeRightBottom, filletSizeRightBottom, filletSizeLeftBottom, filletSizeLeftBottom};
        xmlBackgroundInfo.strokeWidth = array.getDimension(R.styleable.XmlCustomView_xmlCustomView_stroke_width, 0);
        xmlBackgroundInfo.strokeColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_stroke_color, 0);
        xmlBackgroundInfo.alpha = array.getInt(R.styleable.XmlCustomView_xmlCustomView_alpha, 0);
        xmlBackgroundInfo.textColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_text_color, 0);
        xmlBackgroundInfo.textPressedColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_text_pressed_color, 0);
        xmlBackgroundInfo.textDisabledColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_text_disable_color, 0);
        xmlBackgroundInfo.textFocusedColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_text_focused_color, 0);
        xmlBackgroundInfo.textSelectedColor = array.getColor(R.styleable.XmlCustomView_xmlCustomView_text_selected_color, 0);
        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        array.recycle();
        backgroundAttrs = xmlBackgroundInfo;
        BackgroundAttrs background = backgroundAttrs;
        // The default state passes 0 alpha, so only the base alpha overlay applies to it.
        Drawable defaultDrawable = BackgroundDrawableFactory.resolveDrawable(background, background.backgroundColor, background.backgroundDrawable, 0);
        // Each state falls back to the base color or drawable when it has none of its own, so a
        // state ends up null only when neither it nor the base has a fill and no stroke is set.
        Drawable pressed = BackgroundDrawableFactory.resolveDrawable(background, background.pressedColor, background.pressedDrawable, background.pressedAlpha);
        Drawable focused = BackgroundDrawableFactory.resolveDrawable(background, this.backgroundAttrs.focusedColor, this.backgroundAttrs.focusedDrawable, this.backgroundAttrs.focusedAlpha);
        Drawable disable = BackgroundDrawableFactory.resolveDrawable(background, this.backgroundAttrs.disabledColor, this.backgroundAttrs.disabledDrawable, this.backgroundAttrs.disabledAlpha);
        Drawable selected = BackgroundDrawableFactory.resolveDrawable(background, this.backgroundAttrs.selectedColor, this.backgroundAttrs.selectedDrawable, this.backgroundAttrs.selectedAlpha);
        Drawable bgDrawable = null;
        // A StateListDrawable uses the first entry whose state set matches. The order below
        // therefore makes pressed win over focused, focused over selected and selected over
        // disabled, and the empty set matches anything, so it must come last as the default.
        if (defaultDrawable != null || pressed != null || focused != null || disable != null || selected != null) {
            bgDrawable = new StateListDrawable();
            ((StateListDrawable) bgDrawable).addState(new int[]{android.R.attr.state_pressed}, pressed);
            ((StateListDrawable) bgDrawable).addState(new int[]{android.R.attr.state_focused}, focused);
            ((StateListDrawable) bgDrawable).addState(new int[]{android.R.attr.state_selected}, selected);
            ((StateListDrawable) bgDrawable).addState(new int[]{-android.R.attr.state_enabled}, disable);
            ((StateListDrawable) bgDrawable).addState(new int[]{}, defaultDrawable);
        }
        if (bgDrawable != null) {
            // setBackground exists only from API 16, so older versions need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(bgDrawable);
            } else {
                setBackground(bgDrawable);
            }
        }
    }

    /**
     * Only delegates, which leaves intact the parent's touch handling that sets the pressed state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }
}
