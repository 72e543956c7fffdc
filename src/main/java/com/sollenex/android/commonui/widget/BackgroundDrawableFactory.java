/*
 * Builds one state's background drawable from a BackgroundAttrs. resolveDrawable picks a fill
 * source, then passes the result through addStroke, applyBaseAlpha and applyAlpha, each of which
 * may wrap it in a two-layer LayerDrawable. Fills and overlays use the shared corner radii, or a
 * plain rectangle when square is set. A null fill stays null through both alpha steps, though a
 * stroke alone can still produce a drawable.
 */
package com.sollenex.android.commonui.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景Drawable工厂方法
 */

public final class BackgroundDrawableFactory {

    /**
     * The fill is chosen in the order state color, state drawable, base color, base drawable. For
     * example, a pressed state with no pressed attributes, a red backgroundColor and a state alpha
     * of 25 gives a red rounded shape with a black overlay at alpha 25 on top, so it looks darker.
     */
    static Drawable resolveDrawable(BackgroundAttrs background, int color, Drawable drawableId, int alpha) {
        Drawable drawable = null;
        if (color != 0) {
            drawable = BackgroundDrawableFactory.createSolidDrawable(background, color);
        } else if (drawableId != null) {
            drawable = drawableId;
        } else if (background.backgroundColor != 0) {
            drawable = BackgroundDrawableFactory.createSolidDrawable(background, background.backgroundColor);
        } else if (background.backgroundDrawable != null) {
            drawable = background.backgroundDrawable;
        }
        drawable = BackgroundDrawableFactory.addStroke(background, drawable);
        drawable = BackgroundDrawableFactory.applyBaseAlpha(background, drawable);
        drawable = BackgroundDrawableFactory.applyAlpha(background, drawable, alpha);
        return drawable;
    }

    /**
     * A color of zero means no color, so this returns null; a square background gets a
     * ColorDrawable and any other gets a filled RoundRectShape with the shared radii.
     */
    private static Drawable createSolidDrawable(BackgroundAttrs background, int color) {
        if (color == 0) {
            return null;
        } else if (background.square) {
            return new ColorDrawable(color);
        } else {
            RoundRectShape shape = new RoundRectShape(background.cornerRadii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            shapeDrawable.getPaint().setColor(color);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            return shapeDrawable;
        }
    }

    private static Drawable addStroke(BackgroundAttrs background, Drawable drawable) {
        float strokeWidth = background.strokeWidth;
        int strokeColor = background.strokeColor;
        if (strokeWidth != 0 && strokeColor != 0) {
            float[] radius = background.cornerRadii;
            // The inner radii equal the outer ones, and the shape is inset by the width on every
            // side, so the filled shape is a ring of strokeWidth around the edge, drawn above the
            // content layer.
            RectF inset = new RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            RoundRectShape shape = new RoundRectShape(radius, inset, radius);
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            shapeDrawable.getPaint().setColor(strokeColor);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            if (drawable == null) {
                return shapeDrawable;
            }
            List<Drawable> layers = new ArrayList<>();
            layers.add(drawable);
            layers.add(shapeDrawable);
            return new LayerDrawable(layers.toArray(new Drawable[2]));
        }
        return drawable;
    }

    private static Drawable applyBaseAlpha(BackgroundAttrs background, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int alpha = background.alpha;
        if (alpha == 0) {
            return drawable;
        }
        // Black at the given alpha, laid over the whole stack including the stroke, darkens the
        // result rather than fading it.
        Drawable alphaDrawable = createSolidDrawable(background, Color.argb(alpha, 0, 0, 0));
        List<Drawable> layers = new ArrayList<>();
        layers.add(drawable);
        layers.add(alphaDrawable);
        return new LayerDrawable(layers.toArray(new Drawable[2]));
    }

    /**
     * Same as applyBaseAlpha but uses the caller's state alpha and adds the outermost layer; the
     * default state passes 0 to skip it.
     */
    private static Drawable applyAlpha(BackgroundAttrs background, Drawable drawable, int alpha) {
        if (drawable == null) {
            return null;
        }
        if (alpha == 0) {
            return drawable;
        }
        Drawable alphaDrawable = createSolidDrawable(background, Color.argb(alpha, 0, 0, 0));
        List<Drawable> layers = new ArrayList<>();
        layers.add(drawable);
        layers.add(alphaDrawable);
        return new LayerDrawable(layers.toArray(new Drawable[2]));
    }
}
