package com.sollenex.fund.commonlib.fundwindow;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlipScroller {
    boolean finished;
    Interpolator interpolator;
    int startX;
    int startY;
    int finalX;
    int finalY;
    int minX;
    int maxX;
    int minY;
    int maxY;
    static boolean active;
    int duration;
    long startTime;
    public static boolean sUseLegacyFling = true;
    private static float decelRateLog;
    private static float maxDuration;
    private static float splineP1;
    private static float splineP2;
    boolean decreasing;
    long lastFollowTime;
    FlingPhysics follower;
    static final float[] splinePosition;
    float durationReciprocal;
    float deltaX;
    float deltaY;
    int currentVelocity;
    int currX;
    int currY;
    private final float physicalCoeff;
    private float flingDeceleration;
    private boolean flywheelEnabled;
    int currentDistance;
    int mode;
    private static float inverseSplineScale;
    private static float splineNormalization;

    private FlipScroller(Context context, char marker) {
        this.decreasing = false;
        this.lastFollowTime = -1L;
        this.follower = new FlingPhysics();
        this.finished = true;
        this.interpolator = null;
        float density = context.getResources().getDisplayMetrics().density;
        this.physicalCoeff = density * 160.0F;
        this.flingDeceleration = physicalCoeff * 386.0878F * ViewConfiguration.getScrollFriction();
        this.flywheelEnabled = false;
    }

    public FlipScroller(Context context) {
        this(context, (byte) 0);
    }

    private FlipScroller(Context context, byte marker) {
        this(context, '\u0000');
    }

    public final void startScroll(int startX, int dx) {
        mode = 0;
        finished = false;
        duration = Integer.MAX_VALUE;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        startY = 0;
        finalX = startX + dx;
        finalY = 0;
        deltaX = (float) dx;
        deltaY = 0.0F;
        currX = this.startX;
        currY = this.startY;
        boolean sameStartAndEnd = this.startX == this.finalX;
        if(sameStartAndEnd) {
            decreasing = this.finalY < this.startY;
            this.follower.setVelocity(this.finalY - this.startY);
        } else {
            boolean noOffset = this.startY == this.finalY;
            if(noOffset) {
                decreasing = this.finalX < this.startX;
                this.follower.setVelocity(this.finalX - this.startX);
            }
        }
        durationReciprocal = 1.0F / duration;
    }

    static float interpolate(float input) {
        float scaled = input * inverseSplineScale;
        if(scaled < 1.0F) {
            scaled -= 1.0F - (float)Math.exp((double)(-scaled));
        } else {
            float decay = (float)Math.exp((double)(1.0F - scaled));
            scaled = 0.36787945F + (1.0F - decay) * 0.63212055F;
        }

        scaled *= splineNormalization;
        return scaled;
    }

    static {
        decelRateLog = (float)(Math.log(0.75) / Math.log(0.9));
        maxDuration = 800.0F;
        splineP1 = 0.4F;
        splineP2 = 1.0F - splineP1;
        splinePosition = new float[101];
        float lower = 0.0F;

        // Precompute the spline curve by bisecting for each sample point
        int index;
        for(index = 0; index <= 100; ++index) {
            float alpha = (float)index / 100.0F;
            float upper = 1.0F;

            float value;
            while(true) {
                float x = (upper - lower) / 2.0F + lower;
                float rest = 1.0F - x;
                float coefficient = 3.0F * rest * x;
                float cube = x * x * x;
                float estimate = (splineP1 * rest + splineP2 * x) * coefficient + cube;
                float diff = Math.abs(estimate - alpha);
                boolean closeEnough = (double)diff < 1.0E-5D;
                if(closeEnough) {
                    value = coefficient + cube;
                    break;
                }

                diff = estimate - alpha;
                boolean tooHigh = diff > 0.0F;
                if(tooHigh) {
                    upper = x;
                } else {
                    lower = x;
                }
            }

            splinePosition[index] = value;
        }

        splinePosition[100] = 1.0F;
        inverseSplineScale = 8.0F;
        splineNormalization = 1.0F;
        splineNormalization = 1.0F / interpolate(1.0F);
    }

}
