/*
 * Turns the raw tick interval (range divided by grid count) into the Y tick step.
 */
package com.sollenex.chart.util;

public interface StepCalculator {
    float computeStep(float chartMinStep);
}
