/*
 * Linearly interpolates between two Float animation values as start + t × (end − start), boxing
 * the float result as Object.
 */
package com.sollenex.fund.commonlib.ui.widget.multitypechart.evaluator;

import android.animation.TypeEvaluator;

/**
 * Float 估值器
 */
public final class FloatEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float t, Object startValue, Object endValue) {
        float start = (Float) startValue;
        return start + t * ((Float) endValue - start);
    }
}
