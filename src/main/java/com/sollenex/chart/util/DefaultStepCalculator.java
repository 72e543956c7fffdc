package com.sollenex.chart.util;

/**
 * Rounds the smallest grid step up to 1, 2 or 5 times a power of ten.
 */
public final class DefaultStepCalculator implements StepCalculator {

    @Override
    public float computeStep(float chartMinStep) {
        // log10 is undefined for zero and negatives, so these get a step of 1.
        if (chartMinStep <= 0) {
            return 1;
        }
        // E.g. 0.03: magnitude 0.01, normalized 3, nice 5, step 0.05. An input of 7 gives 10.
        double magnitude = Math.pow(10, Math.floor(Math.log10(chartMinStep)));
        double normalized = chartMinStep / magnitude;
        double nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }
}
